/*
 * Part of the school-server stand-in (stubs/): the photo gallery (albums and their photos), the
 * videos, the bus routes and the live bus position, and the fee payments the app starts and
 * reports, answered from the "galleryalbums", "galleryphotos", "galleryvideos", "busroutes",
 * "buspositions", "paymentmerchants", "feepayments" and "paymentreports" tables.
 *
 * Tables (stubs/data/gallery.json):
 *   galleryalbums {SchID, RefCode, RefDesc, ClassID ("" = whole school), CreatedUserID, NepaliDate};
 *     the album's cover (after "GALLERY|" in RefType) is its first photo.
 *   galleryphotos {SchID, AlbumID, ImgID, ImageName, ImageSource, UserID};
 *   galleryvideos {SchID, ImgID, ImageName, ImageSource, ClassID ("" = whole school), UserID};
 *   busroutes {SchID, BusID, BusNum, BusRouteDetails (the stop), PickTime, DropTime, LocationMap "lat, lng",
 *     DriverName, DriverNum}, one row per stop;
 *   buspositions {SchID, number_plate, ignition_status, speed, Latitude, Longitude}: the tracked bus;
 *   paymentmerchants {SchID, MerchantCode}: schools that take fees online;
 *   feepayments {SchID, UserID, Amount, ProductName, Product_ID, Product_Name, TransactionID, Status
 *     STARTED|PAID|FAILED, paymentType}: one per checkout the app starts;
 *   paymentreports {SchID, UserID, TranID, ResponseCode, paymentType, JsonResponse}: every result reported.
 */
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.Reply;

class GalleryMethods {
    static final String[] BUS_FIELDS = {"BusID", "BusRouteDetails", "PickTime", "DropTime", "LocationMap", "DriverName",
            "DriverNum", "BusNum"};

    static void register(SchoolServer server) {
        Store store = server.store;

        // Albums a student's class (or a guest, class "0") may see: the whole school's and the class's own.
        server.soap("GetRefCodeDesc", p -> p.get("RefType") != null && p.get("RefType").startsWith("GALLERY|"), p -> {
            String classId = p.get("RefType").substring("GALLERY|".length());
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> album : store.where("galleryalbums", "SchID", p.get("SchID"))) {
                if (forClass(album, classId)) {
                    rows.add(albumRow(store, album));
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });
        // Teachers and admins manage the school's whole gallery.
        server.soap("TeacherGalleryList", p -> {
            if (!staff(store, p.get("SchID"), p.get("UserID"))) {
                return Reply.fail("No Data Found");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> album : store.where("galleryalbums", "SchID", p.get("SchID"))) {
                rows.add(albumRow(store, album));
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // Deleting an album (its creator or an admin): the album goes with its photos.
        server.soap("GalleryImage", p -> "D".equals(p.get("DelFlag")) && given(p, "SchID", "AlbumID", "UserID"), p -> {
            Map<String, String> album = store.first("galleryalbums", "SchID", p.get("SchID"), "RefCode", p.get("AlbumID"));
            if (album == null) {
                return Reply.fail("Album not found");
            }
            if (!admin(store, p.get("SchID"), p.get("UserID")) && !album.get("CreatedUserID").equals(p.get("UserID"))) {
                return Reply.fail("Only the album's creator or an admin may delete it.");
            }
            store.remove("galleryphotos", "SchID", p.get("SchID"), "AlbumID", p.get("AlbumID"));
            store.remove("galleryalbums", "SchID", p.get("SchID"), "RefCode", p.get("AlbumID"));
            return new Reply("0", "Deleted the album");
        });
        // The videos (AlbumID "-1"): a student by classID; staff (UserID + DelFlag "T") see all, others the school's.
        server.soap("GalleryImage", p -> "-1".equals(p.get("AlbumID")), p -> {
            String classId = viewerClass(store, p);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> video : store.where("galleryvideos", "SchID", p.get("SchID"))) {
                if (classId == null || forClass(video, classId)) {
                    rows.add(Store.pick(video, "ImageName", "ImageSource", "ImgID"));
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });
        // An album's photos (AlbumID "0" is the downloads list, which TabsMethods serves).
        server.soap("GalleryImage", p -> p.get("AlbumID") != null && !"0".equals(p.get("AlbumID")), p -> {
            Map<String, String> album = store.first("galleryalbums", "SchID", p.get("SchID"), "RefCode", p.get("AlbumID"));
            String classId = viewerClass(store, p);
            if (album == null || classId != null && !forClass(album, classId)) {
                return Reply.fail("No Data Found");
            }
            List<Map<String, String>> rows = Store.pick(store.where("galleryphotos", "SchID", p.get("SchID"),
                    "AlbumID", p.get("AlbumID")), "ImageName", "ImageSource", "ImgID");
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });
        // Deleting a photo (Flag "D"): its uploader, the album's creator or an admin.
        server.soap("ImageUploadDelete", p -> "D".equals(p.get("Flag")) && given(p, "SchID", "AlbumID", "GalleryID", "UserID"), p -> {
            Map<String, String> photo = store.first("galleryphotos", "SchID", p.get("SchID"), "AlbumID", p.get("AlbumID"),
                    "ImgID", p.get("GalleryID"));
            if (photo == null) {
                return Reply.fail("Photo not found");
            }
            Map<String, String> album = store.first("galleryalbums", "SchID", p.get("SchID"), "RefCode", p.get("AlbumID"));
            boolean owner = photo.get("UserID").equals(p.get("UserID"))
                    || album != null && album.get("CreatedUserID").equals(p.get("UserID"));
            if (!owner && !admin(store, p.get("SchID"), p.get("UserID"))) {
                return Reply.fail("Only the uploader, the album's creator or an admin may delete it.");
            }
            store.remove("galleryphotos", "SchID", p.get("SchID"), "AlbumID", p.get("AlbumID"), "ImgID", p.get("GalleryID"));
            return new Reply("0", "Deleted the photo");
        });

        server.soap("GetBusRoute", p -> {
            List<Map<String, String>> stops = store.where("busroutes", "SchID", p.get("SchID"));
            return stops.isEmpty() ? Reply.fail("Bus Route not found for the school") : Reply.ok(Store.pick(stops, BUS_FIELDS));
        });
        // The tracked bus's last position, as the tracker's JSON text.
        server.soap("FinderLocation", p -> {
            Map<String, String> bus = store.first("buspositions", "SchID", p.get("SchID"));
            if (bus == null) {
                return Reply.fail("No bus of the school is tracked.");
            }
            String json = "{\"response\":{\"ignition_status\":\"" + bus.get("ignition_status") + "\",\"number_plate\":\""
                    + bus.get("number_plate") + "\",\"speed\":" + bus.get("speed")
                    + ",\"last_given_location\":{\"type\":\"Point\",\"coordinates\":[" + bus.get("Longitude") + ","
                    + bus.get("Latitude") + "]}}}";
            return new Reply("0", "Success").with(Store.row("JsonResponse", json));
        });

        // A checkout: the product and transaction for the student's amount, if the school takes fees online.
        server.soap("FeePaymentSDK", p -> startPayment(store, p, false));
        server.soap("EsewaFeePayment", p -> startPayment(store, p, true));
        // The checkout's result: stored whatever it says; only a successful payment of a known transaction is accepted.
        server.soap("EsewaSDK_Response", p -> given(p, "SchID", "UserID", "TranID"), p -> {
            store.add("paymentreports", Store.row("SchID", p.get("SchID"), "UserID", p.get("UserID"), "TranID", p.get("TranID"),
                    "ResponseCode", p.get("ResponseCode"), "paymentType", p.get("paymentType"), "JsonResponse", p.get("JsonResponse")));
            Map<String, String> payment = store.first("feepayments", "SchID", p.get("SchID"), "UserID", p.get("UserID"),
                    "TransactionID", p.get("TranID"));
            if (payment == null) {
                return Reply.fail("Transaction not found");
            }
            if (!"0".equals(p.get("ResponseCode"))) {
                payment.put("Status", "FAILED");
                return Reply.fail("Payment was not completed.");
            }
            payment.put("Status", "PAID");
            payment.put("paymentType", p.get("paymentType"));
            return new Reply("0", "Payment received");
        });
    }

    static Reply startPayment(Store store, Map<String, String> p, boolean messageOnTop) {
        Map<String, String> merchant = given(p, "SchID") ? store.first("paymentmerchants", "SchID", p.get("SchID")) : null;
        Map<String, String> student = !given(p, "User_ID") ? null : store.first("users", "SchoolId", p.get("SchID"), "UserID", p.get("User_ID"), "UserType", "Student");
        String refusal = merchant == null ? "Online fee payment is not available for this school."
                : student == null ? "Student not found" : !String.valueOf(p.get("Amount")).matches("[1-9][0-9]*") ? "Invalid amount" : null;
        if (refusal != null) {
            Reply reply = Reply.fail(refusal);
            return messageOnTop ? reply.with(Store.row("MESSAGE", refusal)) : reply;
        }
        String transaction = "TXN" + store.newId();
        Map<String, String> payment = store.add("feepayments", Store.row("SchID", p.get("SchID"), "UserID", p.get("User_ID"),
                "Amount", p.get("Amount"), "ProductName", p.get("ProductName"), "Product_ID", "FEE-" + transaction,
                "Product_Name", "School fee of " + student.get("UserFullName"), "TransactionID", transaction, "Status", "STARTED",
                "paymentType", ""));
        Map<String, String> fields = new LinkedHashMap<>(Store.pick(payment, "Product_ID", "Product_Name"));
        fields.put("MerchantCode", merchant.get("MerchantCode"));
        fields.put("SecretCode", "");
        fields.put("TransactionID", transaction);
        return Reply.ok(fields);
    }

    static Map<String, String> albumRow(Store store, Map<String, String> album) {
        List<Map<String, String>> photos = store.where("galleryphotos", "SchID", album.get("SchID"), "AlbumID", album.get("RefCode"));
        String cover = photos.isEmpty() ? "GALLERY" : "GALLERY|" + photos.get(0).get("ImageSource");
        return Store.row("RefCode", album.get("RefCode"), "RefDesc", album.get("RefDesc"), "RefType", cover);
    }

    static boolean forClass(Map<String, String> row, String classId) {
        return row.get("ClassID").isEmpty() || row.get("ClassID").equals(classId);
    }

    /** The class whose items the requester sees: a student's classID, "" for a guest, null for staff (all). */
    static String viewerClass(Store store, Map<String, String> p) {
        if (p.containsKey("classID")) {
            return p.get("classID");
        }
        return staff(store, p.get("SchID"), p.get("UserID")) ? null : "";
    }

    /** True when the request names each of these values (a missing one would match every row). */
    static boolean given(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) == null) {
                return false;
            }
        }
        return true;
    }

    static boolean staff(Store store, String school, String userId) {
        Map<String, String> user = school == null || userId == null ? null : store.first("users", "SchoolId", school, "UserID", userId);
        return user != null && ("Teacher".equals(user.get("UserType")) || "Admin".equals(user.get("UserType")));
    }

    static boolean admin(Store store, String school, String userId) {
        return school != null && userId != null && store.first("users", "SchoolId", school, "UserID", userId, "UserType", "Admin") != null;
    }
}
