// Part of the stand-in for the messenger's HTTP server (not reachable here): everything it keeps,
// in memory. MessengerServer answers the app's calls from it.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every record in insertion-ordered maps, sets and lists, so iteration follows creation
 * order. A single counter serves nextId for all kinds of record, so ids are unique across kinds
 * rather than per kind. The constructor takes the first six ids for the built-in stickers and
 * stores an image for each under the sticker's path in files. set creates and stores an empty set
 * for a missing key, so even isFriend leaves an empty friends entry behind. notify stores a null
 * path as an empty string.
 */
public class MessengerStore {

    public static class User {
        public int id;
        public String mobile;
        public String uuid;
        public String pendingUuid;
        public String otp;
        public boolean verified;
        public String firstname = "";
        public String lastname = "";
        public String gender = "";
        public String location = "";
        public String profilepicpath = "";
        public String firebaseobjectid = "";
        public String token = "";
        public final Set<Integer> follows = new LinkedHashSet<>();

        public String username() {
            return (firstname + " " + lastname).trim();
        }
    }

    public static class Page {
        public int id;
        public String name;
        public String desc;
        public int languageId;
        public int categoryId;
        public String coverpicpath = "";
        public int ownerId;
        public String created;
        public boolean verified;
        public final List<Integer> admins = new ArrayList<>();
        public final Set<Integer> followers = new LinkedHashSet<>();
    }

    public static class Media {
        public int id;
        public int pageId;
        public int ownerId;
        public int languageId;
        public String filepath;
        public String mediatype;
        public String mediadata;
        public long created;
        public int shares;
        public int whatsapp;
        public int downloads;
        public int views;
        public final Map<Integer, String> likes = new LinkedHashMap<>();
    }

    public static class Selfie {
        public int id;
        public int ownerId;
        public String path;
        public boolean isPublic;
        public int views;
        public final Map<Integer, String> likes = new LinkedHashMap<>();
    }

    public static class Comment {
        public long id;
        public boolean selfie;
        public long postId;
        public int userId;
        public String text;
        public String created;
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Notification {
        public int id;
        public int ownerId;
        public int funpage;
        public String type;
        public long typeid;
        public String parentId = "";
        public String path = "";
        public String content;
        public String updated;
        public boolean read;
    }

    public static class Sticker {
        public int id;
        public String name;
        public String path;
    }

    public static class StoredFile {
        public final byte[] bytes;
        public final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Friend requests: who asked, to whom. */
    public final Map<Integer, Set<Integer>> requests = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> friends = new LinkedHashMap<>();
    public final Map<Integer, Page> pages = new LinkedHashMap<>();
    public final Map<Integer, Media> media = new LinkedHashMap<>();
    public final Map<Integer, Selfie> selfies = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final Map<Integer, Sticker> stickers = new LinkedHashMap<>();
    /** Sticker ids each user reported as used, latest last. */
    public final Map<Integer, List<Integer>> usedStickers = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final String[] languages = {"English", "Hindi", "Spanish", "French"};
    public final String[] categories = {"Comedy", "Animals", "Sports", "Music", "Food"};
    public final int maxAdmins = 3;
    private int nextId = 1;

    public MessengerStore() {
        String[] names = {"smile", "heart", "star", "sun", "cat", "crown"};
        for (String name : names) {
            Sticker sticker = new Sticker();
            sticker.id = nextId();
            sticker.name = name;
            sticker.path = "/media/logo/" + name + ".png";
            stickers.put(sticker.id, sticker);
            files.put(sticker.path, new StoredFile(Png.square(name.hashCode()), "image/png"));
        }
    }

    public int nextId() {
        return nextId++;
    }

    public User user(int id) {
        return users.get(id);
    }

    public Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public boolean isFriend(int a, int b) {
        return set(friends, a).contains(b);
    }

    public void notify(int ownerId, int funpage, String type, long typeid, String parentId, String path, String content,
                       String updated) {
        Notification n = new Notification();
        n.id = nextId();
        n.ownerId = ownerId;
        n.funpage = funpage;
        n.type = type;
        n.typeid = typeid;
        n.parentId = parentId;
        n.path = path == null ? "" : path;
        n.content = content;
        n.updated = updated;
        notifications.add(n);
    }

    /** Tiny PNG images for the server's own stickers. */
    static class Png {
        static byte[] square(int seed) {
            // A 1x1 RGB PNG whose colour comes from the seed.
            byte[] head = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
            byte[] ihdr = {0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0};
            byte[] raw = {0, (byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                out.write(head);
                chunk(out, "IHDR", ihdr);
                java.io.ByteArrayOutputStream compressed = new java.io.ByteArrayOutputStream();
                try (java.util.zip.DeflaterOutputStream deflater = new java.util.zip.DeflaterOutputStream(compressed)) {
                    deflater.write(raw);
                }
                chunk(out, "IDAT", compressed.toByteArray());
                chunk(out, "IEND", new byte[0]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }

        private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
            java.io.DataOutputStream d = new java.io.DataOutputStream(out);
            d.writeInt(data.length);
            byte[] t = type.getBytes("US-ASCII");
            d.write(t);
            d.write(data);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(t);
            crc.update(data);
            d.writeInt((int) crc.getValue());
        }
    }
}
