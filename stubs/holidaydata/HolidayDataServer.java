// Stand-in for the holiday data server that FetchDataTask asks
// (POST http://www.holiday-data.example/bulgarian_holidays/v1/<year>), which can't be had here:
// the JDK's own HTTP server computes a year's JSON by the Bulgarian holiday rules, the same rules
// as the bundled years, and answers 404 for a path that names no year.
// Start it with `java stubs/holidaydata/HolidayDataServer.java <port>`; the app reaches it through
// the JDK's proxy properties http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
package holidaydata;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HolidayDataServer {
    private static final Pattern YEAR_PATH = Pattern.compile("/bulgarian_holidays/v1/((?:19|20)\\d\\d)/?");

    /** The official days off (Labour Code, art. 154), as month and day. */
    private static final int[][] OFFICIAL_DAYS = {{1, 1}, {3, 3}, {5, 1}, {5, 6}, {5, 24}, {9, 6}, {9, 22}, {12, 24}, {12, 25}, {12, 26}};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Holiday data server on port " + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher matcher = YEAR_PATH.matcher(exchange.getRequestURI().getPath());
            boolean namesAYear = matcher.matches();
            byte[] body = (namesAYear ? yearJson(Integer.parseInt(matcher.group(1))) : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(namesAYear ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Orthodox Easter Sunday (1900 to 2099): the Julian date, moved 13 days to the Gregorian one. */
    static LocalDate orthodoxEaster(int year) {
        int a = year % 4, b = year % 7, c = year % 19;
        int d = (19 * c + 15) % 30;
        int e = (2 * a + 4 * b - d + 34) % 7;
        return LocalDate.of(year, (d + e + 114) / 31, (d + e + 114) % 31 + 1).plusDays(13);
    }

    /** The year's JSON: each month's flagged days, keyed by unpadded day numbers. */
    public static String yearJson(int year) {
        Map<LocalDate, Set<String>> flags = new TreeMap<>();
        LocalDate easter = orthodoxEaster(year);
        for (int i = -2; i <= 1; i++) {
            flag(flags, easter.plusDays(i), "is_easter");
        }
        for (int[] official : OFFICIAL_DAYS) {
            flag(flags, LocalDate.of(year, official[0], official[1]), "is_holiday");
        }
        // A day off on a weekend or another day off moves to the first following working day
        // that isn't off yet
        for (int[] official : OFFICIAL_DAYS) {
            LocalDate day = LocalDate.of(year, official[0], official[1]);
            if (isWeekend(day) || flags.get(day).contains("is_easter")) {
                LocalDate moved = day.plusDays(1);
                while (isOff(flags, moved, year)) {
                    moved = moved.plusDays(1);
                }
                flag(flags, moved, "is_holiday");
            }
        }
        // A working day between two days off is a one-day bridge
        for (LocalDate day = LocalDate.of(year, 1, 1); day.getYear() == year; day = day.plusDays(1)) {
            if (!isOff(flags, day, year) && isOff(flags, day.minusDays(1), year) && isOff(flags, day.plusDays(1), year)) {
                flag(flags, day, "is_suggestion_for_holiday");
            }
        }
        flag(flags, LocalDate.of(year, 11, 1), "is_non_school_day");

        StringBuilder json = new StringBuilder("{\n");
        for (Month month : Month.values()) {
            json.append("\"").append(month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)).append("\": {");
            String daySeparator = "";
            for (Map.Entry<LocalDate, Set<String>> day : flags.entrySet()) {
                if (day.getKey().getMonth() != month) continue;
                json.append(daySeparator).append("\"").append(day.getKey().getDayOfMonth()).append("\": {");
                String flagSeparator = "";
                for (String flag : day.getValue()) {
                    json.append(flagSeparator).append("\"").append(flag).append("\": true");
                    flagSeparator = ", ";
                }
                json.append("}");
                daySeparator = ", ";
            }
            json.append(month == Month.DECEMBER ? "}\n" : "},\n");
        }
        return json.append("}\n").toString();
    }

    private static void flag(Map<LocalDate, Set<String>> flags, LocalDate day, String flag) {
        flags.computeIfAbsent(day, key -> new LinkedHashSet<>()).add(flag);
    }

    private static boolean isWeekend(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    private static boolean isOff(Map<LocalDate, Set<String>> flags, LocalDate day, int year) {
        Set<String> dayFlags = flags.get(day);
        // 1 January of the next year is always a holiday
        return day.getYear() > year || isWeekend(day)
                || dayFlags != null && (dayFlags.contains("is_holiday") || dayFlags.contains("is_easter"));
    }
}
