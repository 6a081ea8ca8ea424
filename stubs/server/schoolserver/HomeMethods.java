/*
 * Part of the school-server stand-in (stubs/): the dashboard's settings and about screens. A user
 * changes their password (checked against the stored one, then stored), and the about screen lists
 * the school's staff from the "staff" table.
 */
package schoolserver;

import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.Reply;

class HomeMethods {
    static final String[] STAFF_FIELDS = {"FullName", "StaffFaculty", "StaffCategory", "StaffImg", "StaffPhNum"};

    static void register(SchoolServer server) {
        Store store = server.store;
        // The app reads the first MESSAGE of the raw reply: "Change Pwd Success" or the refusal shown to the user.
        server.soap("ChangePassword", p -> {
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserName", p.get("UserName"));
            if (user == null) {
                return Reply.fail("User not found");
            }
            if (!user.get("PwdCode").equals(p.get("OldPwd"))) {
                return Reply.fail("Old password does not match");
            }
            String newPwd = p.get("NewPwd") == null ? "" : p.get("NewPwd").trim();
            if (newPwd.isEmpty()) {
                return Reply.fail("New password is required");
            }
            user.put("PwdCode", newPwd);
            return new Reply("0", "Change Pwd Success");
        });
        server.soap("GetStaffList", p -> {
            List<Map<String, String>> staff = store.where("staff", "SchID", p.get("SchID"));
            return staff.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(Store.pick(staff, STAFF_FIELDS));
        });
    }
}
