/*
 * Part of the school-server stand-in (stubs/): the admin's reports and notices. Notification with
 * flag "i" stores a notice for the whole school, for a class and section, or for one user (the
 * lists are LoginMethods'). AttendanceSummary counts the stored attendance by date, class, section
 * and student; AdminSummaryList counts and lists the stored assignments, leave notes, suggestions
 * and appreciations by date. Months are those of the English dates ("1".."12").
 */
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static schoolserver.SchoolServer.Reply;

class AdminReportMethods {

    static void register(SchoolServer server) {
        Store store = server.store;
        server.soap("Notification", p -> "i".equals(p.get("flag")), p -> {
            String school = p.get("SchID");
            if (store.first("schools", "SchoolId", school) == null) {
                return Reply.fail("Invalid School ID");
            }
            if (blank(p.get("NotificationHeader")) || blank(p.get("NotificationBody"))) {
                return Reply.fail("Title or message is empty");
            }
            String user = p.get("UserID") == null ? "" : p.get("UserID").trim();
            if (!blank(user) && store.first("users", "SchoolId", school, "UserID", user) == null) {
                return Reply.fail("User not found");
            }
            String classId = p.getOrDefault("ClassID", "");
            if (!blank(classId) && store.first("sections", "SchID", school, "ClassID", classId,
                    "SectionID", String.valueOf(p.get("SectionID"))) == null) {
                return Reply.fail("Invalid class or section");
            }
            store.add("notifications", Store.row("SchID", school, "UserID", user, "ClassID", classId,
                    "SectionID", blank(classId) ? "" : p.get("SectionID"), "NepaliDate", p.get("NepaliDate"),
                    "EnglishDate", p.get("EnglishDate"), "NotificationHeader", p.get("NotificationHeader"),
                    "NoticationBody", p.get("NotificationBody"), "NotificationImage", "", "IsEvent", "N",
                    "IsHoliday", "", "CreatedUserID", p.get("CreatedUserId")));
            return new Reply("0", "Notification Created");
        });
        server.soap("AttendanceSummary", p -> attendanceSummary(store, p));
        server.soap("AdminSummaryList", p -> adminSummary(store, p));
    }

    /** Levels: dates of the month; classes of a date; sections of a class; students of a section. */
    static Reply attendanceSummary(Store store, Map<String, String> p) {
        String school = p.get("School_id");
        String date = p.get("DateChoosen");
        String classId = p.get("Class_id");
        String sectionId = p.get("Section_id");
        // One mark per student and day: the class-wise row, else present in any subject that day.
        Map<String, Map<String, String>> days = new TreeMap<>();
        for (Map<String, String> row : store.where("attendance", "SchID", school)) {
            boolean inScope = date == null ? inMonth(row.get("EnglishDate"), p.get("Month_id"))
                    : date.equals(row.get("EnglishDate")) && (classId == null || classId.equals(row.get("ClassID")))
                    && (sectionId == null || sectionId.equals(row.get("SectionID")));
            if (!inScope) {
                continue;
            }
            String key = row.get("EnglishDate") + "|" + row.get("UserID");
            Map<String, String> day = days.get(key);
            boolean classWise = row.getOrDefault("SubjectID", "").isEmpty();
            if (day == null || classWise && !"class".equals(day.get("kind"))) {
                day = new LinkedHashMap<>(row);
                day.put("kind", classWise ? "class" : "subject");
                days.put(key, day);
            } else if (!classWise && "P".equals(row.get("atten"))) {
                day.put("atten", "P");
            }
        }
        if (sectionId != null) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> day : days.values()) {
                Map<String, String> user = store.first("users", "SchoolId", school, "UserID", day.get("UserID"));
                if (user != null) {
                    rows.add(Store.row("UserName", user.get("UserFullName"), "UserRollNum", user.get("Roll_No"),
                            "presentDays", "P".equals(day.get("atten")) ? "1" : "0", "UserImg", user.get("UserImg")));
                }
            }
            rows.sort((a, b) -> roll(a.get("UserRollNum")) - roll(b.get("UserRollNum")));
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        }
        String by = date == null ? "EnglishDate" : classId == null ? "ClassID" : "SectionID";
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, Map<String, String>> firsts = new LinkedHashMap<>();
        for (Map<String, String> day : days.values()) {
            int[] count = counts.computeIfAbsent(day.get(by), k -> new int[2]);
            count["P".equals(day.get("atten")) ? 0 : 1]++;
            if (firsts.getOrDefault(day.get(by), Store.row("NepaliDate", "")).get("NepaliDate").isEmpty()) {
                firsts.put(day.get(by), day);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> group : counts.entrySet()) {
            int[] count = group.getValue();
            Map<String, String> day = firsts.get(group.getKey());
            String total = String.valueOf(count[0] + count[1]);
            if (date == null) {
                rows.add(Store.row("TotalDays", total, "NepaliDate", day.get("NepaliDate"), "EnglishDate", group.getKey()));
            } else if (classId == null) {
                Map<String, String> klass = store.first("classes", "SchID", school, "ClassID", group.getKey());
                rows.add(Store.row("ClassName", klass == null ? "" : klass.get("ClassName"), "TotalDays", total,
                        "presentDays", String.valueOf(count[0]), "AbsentDays", String.valueOf(count[1]),
                        "ClassID", group.getKey()));
            } else {
                Map<String, String> section = store.first("sections", "SchID", school, "ClassID", classId,
                        "SectionID", group.getKey());
                rows.add(Store.row("SectionName", section == null ? "" : section.get("SectionName"), "TotalDays",
                        total, "presentDays", String.valueOf(count[0]), "AbsentDays", String.valueOf(count[1]),
                        "SectionID", group.getKey()));
            }
        }
        if (date != null) {
            rows.sort((a, b) -> roll(a.get(by)) - roll(b.get(by)));
        }
        return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
    }

    /** Dates of the month with their count; with DateChoosen the entries of that date. */
    static Reply adminSummary(Store store, Map<String, String> p) {
        String school = p.get("School_id");
        String type = String.valueOf(p.get("Type"));
        String table = type.equals("ASSIGNMENT") ? "assignments" : type.equals("LEAVE") ? "leavenotes"
                : type.equals("SUGGESTION") ? "suggestions" : type.equals("APPRECIATION") ? "appreciations" : null;
        if (table == null) {
            return Reply.fail("Invalid Type");
        }
        String date = p.get("DateChoosen");
        List<Map<String, String>> entries = new ArrayList<>();
        for (Map<String, String> row : store.where(table, "SchID", school)) {
            if (date == null ? inMonth(row.get("EnglishDate"), p.get("Month_id")) : date.equals(row.get("EnglishDate"))
                    && (p.get("ClassID") == null || p.get("ClassID").equals(row.get("ClassID")))) {
                entries.add(row);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        if (date == null || type.equals("ASSIGNMENT") && p.get("ClassID") == null) {
            // Counted by date, or (assignments of a date) by class.
            Map<String, List<Map<String, String>>> groups = new TreeMap<>();
            for (Map<String, String> row : entries) {
                groups.computeIfAbsent(row.get(date == null ? "EnglishDate" : "ClassID"), k -> new ArrayList<>()).add(row);
            }
            for (List<Map<String, String>> group : groups.values()) {
                Map<String, String> first = group.get(0);
                Map<String, String> row = Store.row("NumOF", String.valueOf(group.size()), "EnglishDate", first.get("EnglishDate"));
                if (date != null) {
                    row.putAll(Store.row("ClassName", first.get("ClassName"), "Class_Id", first.get("ClassID")));
                }
                rows.add(row);
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        }
        for (Map<String, String> row : entries) {
            Map<String, String> creator;
            Map<String, String> student = null;
            if (type.equals("ASSIGNMENT")) {
                creator = store.first("users", "SchoolId", school, "UserID", row.get("UserID"));
            } else if (type.equals("APPRECIATION")) {
                creator = store.first("users", "SchoolId", school, "UserID", row.get("CreatedUserID"));
                student = store.first("users", "SchoolId", school, "UserID", row.get("UserID"));
            } else {
                creator = store.first("users", "SchoolId", school, "UserName", row.get("UserName"));
            }
            Map<String, String> who = creator == null ? Store.row() : creator;
            Map<String, String> out = Store.row("CreatorName", who.get("UserFullName"), "USERTYPE", who.get("UserType"),
                    "ClassName", who.get("ClassName"), "SectionName", who.get("Section"));
            switch (type) {
                case "ASSIGNMENT":
                    out.putAll(Store.row("NepaliDate", row.get("NepaliDate"), "DeadLineDate", row.get("DeadLineDate"),
                            "SubjectName", row.get("SubjectName"), "Title", row.get("AssignmentTitle"),
                            "Description", row.get("AssignmentDetail"), "ClassName", row.get("ClassName"),
                            "SectionName", row.get("SectionName"),
                            "AssignmentImg", row.getOrDefault("AssignmentImg", "").split(",")[0].trim()));
                    break;
                case "LEAVE":
                    out.putAll(Store.row("Title", row.get("LeaveTitle"), "Description", row.get("LeaveDescription"),
                            "LeaveFrom", row.get("leaveFrom"), "LeaveTo", row.get("LeaveTo")));
                    break;
                case "SUGGESTION":
                    out.putAll(Store.row("Title", row.get("SuggestionTitle"), "Description", row.get("SuggestionDetail")));
                    break;
                default:
                    Map<String, String> to = student == null ? Store.row() : student;
                    out.putAll(Store.row("Title", row.get("AppreciationTitle"), "Description", row.get("AppreciationDetail"),
                            "FullName", to.get("UserFullName"), "ClassName", to.get("ClassName"),
                            "SectionName", to.get("Section")));
            }
            rows.add(Store.pick(out, "Title", "Description", "NepaliDate", "DeadLineDate", "SubjectName", "ClassName",
                    "SectionName", "AssignmentImg", "LeaveFrom", "LeaveTo", "FullName", "CreatorName", "USERTYPE"));
        }
        return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
    }

    /** Whether a "yyyy/MM/dd" (or "yyyy-MM-dd") date falls in the month "1".."12". */
    static boolean inMonth(String date, String month) {
        String[] parts = date == null ? new String[0] : date.split("[/-]");
        try {
            return parts.length == 3 && Integer.parseInt(parts[1]) == Integer.parseInt(String.valueOf(month).trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static int roll(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
