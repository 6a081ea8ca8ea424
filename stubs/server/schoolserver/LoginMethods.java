/*
 * Part of the school-server stand-in (stubs/): school and user sign-in, user information and the
 * notification lists, answered from the "schools", "users" and "notifications" tables.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.Reply;

class LoginMethods {
    static final String[] SCHOOL_FIELDS = {"SchoolId", "SchoolName", "SchoolAddress", "SchoolTelNum", "SchoolLogo",
            "SchoolContactPerson", "AboutSchool", "Msg", "LocationMap", "SchoolFoto", "SchoolWebsite",
            "SchoolSocialMediaLink1", "SchoolSocialMediaLink2", "ResultSheet"};
    static final String[] NOTIFICATION_FIELDS = {"NepaliDate", "NotificationHeader", "NoticationBody",
            "NotificationImage", "EnglishDate", "IsEvent", "IsHoliday"};
    static final String[] USER_FIELDS = {"UserType", "UserID", "IsClassTeacher", "UserName", "UserFullName", "ClassName",
            "Section", "Roll_No", "DateOfBirthNepali", "DateOfBirthEnglish", "PhoneNum", "UserAddress", "UserGender",
            "UserReligion", "BusLocation", "CurrentTermID", "BloodGrp", "Email", "Shift", "Status", "FatherName",
            "FatherCellNo", "MotherName", "MotherCellNo", "UserImg", "BusRoute", "BusStop", "sectionID", "ClassID"};

    static void register(SchoolServer server) {
        Store store = server.store;
        server.soap("Authentication", p -> {
            Map<String, String> school = store.first("schools", "SchoolId", p.get("SchID"));
            if (school == null) {
                return Reply.fail("Invalid School ID");
            }
            if (!p.containsKey("UserName")) {
                return Reply.ok(Store.pick(school, SCHOOL_FIELDS));
            }
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserName", p.get("UserName"));
            if (user == null || !user.get("PwdCode").equals(p.get("PwdCode"))) {
                return Reply.fail("Invalid User ID or Password");
            }
            return userReply(store, user);
        });
        server.soap("CAuthentication", p -> {
            Map<String, String> user = p.get("UserCode") == null ? null : store.first("users", "UserCode", p.get("UserCode"));
            return user == null ? Reply.fail("Invalid QR Code") : userReply(store, user);
        });
        server.soap("UserINfo", p -> {
            Map<String, String> school = store.first("schools", "SchoolId", p.get("School_id"));
            if (school == null) {
                return Reply.fail("Invalid School ID");
            }
            if (!p.containsKey("UserName")) {
                return Reply.ok(Store.pick(school, SCHOOL_FIELDS));
            }
            Map<String, String> user = store.first("users", "SchoolId", p.get("School_id"), "UserName", p.get("UserName"));
            return user == null ? Reply.fail("User not found") : userReply(store, user);
        });
        // The lists: the whole school's notices, or with UserID those sent to the user, to the user's class and section.
        server.soap("Notification", p -> !"i".equals(p.get("flag")), p -> {
            // A missing school ID is no school's (a null would match every school's rows).
            String school = SchoolServer.text(p.get("SchID"));
            List<Map<String, String>> rows = new ArrayList<>();
            Map<String, String> user = store.first("users", "SchoolId", school, "UserID", p.get("UserID"));
            for (Map<String, String> row : store.where("notifications", "SchID", school)) {
                boolean toSchool = row.get("UserID").isEmpty() && row.getOrDefault("ClassID", "").isEmpty();
                boolean toUser = user != null && (row.get("UserID").equals(user.get("UserID"))
                        || row.get("UserID").isEmpty() && !toSchool && row.get("ClassID").equals(user.get("ClassID"))
                        && row.getOrDefault("SectionID", "").equals(user.get("sectionID")));
                if (p.containsKey("UserID") ? toUser : toSchool) {
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(Store.pick(rows, NOTIFICATION_FIELDS));
        });
    }

    /** The user's fields followed by their school's. */
    static Reply userReply(Store store, Map<String, String> user) {
        Map<String, String> school = store.first("schools", "SchoolId", user.get("SchoolId"));
        return Reply.ok(Store.pick(school, SCHOOL_FIELDS)).with(Store.pick(user, USER_FIELDS));
    }
}
