// Stand-in for the backend's content catalogue and CDN: loads the catalogue data file and generates the content files.
package com.valdara.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The catalogue data file, indexed by id. URLs in the file that start with "/files/" name
 * files this server generates; they are made absolute with the server's base URL on the way out.
 */
final class Catalogue {

    /** The top-level keys of the common database snapshot. */
    private static final String[] COMMON_DB_KEYS = {"version", "schools", "exercises", "theory_questions", "theories",
            "ear_training_options", "ear_training_questions", "ear_trainings", "sight_readings"};

    final JsonObject root;

    final Map<String, JsonObject> schools = new HashMap<>();
    final Map<String, JsonObject> songs = new HashMap<>();
    final Map<String, String> songSchool = new HashMap<>();
    final Map<String, JsonObject> sections = new HashMap<>();
    final Map<String, JsonObject> sectionSong = new HashMap<>();
    final Map<String, JsonObject> levels = new HashMap<>();
    final Map<String, JsonObject> levelGrade = new HashMap<>();
    final Map<String, JsonObject> gradeStage = new HashMap<>();
    final Map<String, String> stageSchool = new HashMap<>();
    final Map<String, JsonObject> lessons = new HashMap<>();
    final Map<String, JsonObject> lessonLevel = new HashMap<>();
    final Map<String, JsonObject> exercises = new HashMap<>();
    final Map<String, JsonObject> theories = new HashMap<>();
    final Map<String, JsonObject> theoryQuestions = new HashMap<>();
    final Map<String, JsonObject> earTrainings = new HashMap<>();
    final Map<String, JsonObject> earTrainingQuestions = new HashMap<>();
    final Map<String, JsonObject> sightReadings = new HashMap<>();
    final Map<String, JsonObject> contests = new HashMap<>();
    final Map<String, JsonObject> auditions = new HashMap<>();
    final Map<String, JsonObject> products = new HashMap<>();
    final Map<String, JsonObject> awards = new HashMap<>();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Catalogue(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonObject school : objects(root, "schools")) {
            String schoolId = str(school, "id");
            schools.put(schoolId, school);
            for (JsonObject song : objects(school, "songs")) {
                songs.put(str(song, "id"), song);
                songSchool.put(str(song, "id"), schoolId);
                for (JsonObject section : objects(song, "sections")) {
                    sections.put(str(section, "id"), section);
                    sectionSong.put(str(section, "id"), song);
                }
            }
            for (JsonObject stage : objects(school, "stages")) {
                stageSchool.put(str(stage, "id"), schoolId);
                for (JsonObject grade : objects(stage, "grades")) {
                    gradeStage.put(str(grade, "id"), stage);
                    for (JsonObject level : objects(grade, "levels")) {
                        levels.put(str(level, "id"), level);
                        levelGrade.put(str(level, "id"), grade);
                        for (JsonObject lesson : objects(level, "lessons")) {
                            lessons.put(str(lesson, "id"), lesson);
                            lessonLevel.put(str(lesson, "id"), level);
                        }
                    }
                }
            }
        }
        index(exercises, "exercises");
        index(theories, "theories");
        index(theoryQuestions, "theory_questions");
        index(earTrainings, "ear_trainings");
        index(earTrainingQuestions, "ear_training_questions");
        index(sightReadings, "sight_readings");
        index(contests, "contests");
        index(contests, "featured_contests");
        index(auditions, "auditions");
        index(auditions, "featured_auditions");
        index(products, "products");
        index(awards, "awards");
    }

    private void index(Map<String, JsonObject> map, String key) {
        for (JsonObject o : objects(root, key))
            map.put(str(o, "id"), o);
    }

    // ---- views of the data

    /** The common database snapshot (GET curriculam/dbsync). */
    JsonObject commonDb(String base) {
        JsonObject db = new JsonObject();
        for (String key : COMMON_DB_KEYS)
            db.add(key, root.get(key).deepCopy());
        return (JsonObject) absolute(db, base);
    }

    /** The school's songs ordered by each sorter of the catalogue (GET curriculam/sortedsongs). */
    JsonObject sortedSongs(String schoolId) {
        JsonObject school = schools.get(schoolId);
        JsonArray sorted = new JsonArray();
        if (school != null) {
            for (JsonObject sorter : objects(root, "song_sorters")) {
                List<JsonObject> list = objects(school, "songs");
                Comparator<JsonObject> order = "year_desc".equals(str(sorter, "by"))
                        ? Comparator.comparingInt((JsonObject s) -> -s.get("year").getAsInt())
                        : Comparator.comparing((JsonObject s) -> str(s, "title"));
                list.sort(order);
                JsonArray songIds = new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", str(list.get(i), "id"));
                    entry.addProperty("order", i + 1);
                    songIds.add(entry);
                }
                JsonObject out = new JsonObject();
                out.addProperty("key", str(sorter, "key"));
                out.addProperty("order", sorter.get("order").getAsInt());
                out.add("songs", songIds);
                sorted.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sorted_songs", sorted);
        return data;
    }

    /** A contest or audition as the client reads it: its song ids expanded into songs with file hashes. */
    JsonObject event(JsonObject event, String base) {
        JsonObject out = event.deepCopy();
        JsonArray songList = new JsonArray();
        int order = 0;
        for (JsonElement id : event.getAsJsonArray("songs")) {
            JsonObject song = songs.get(id.getAsString());
            JsonObject s = new JsonObject();
            for (String key : new String[]{"id", "title", "album", "year", "artists", "genres", "difficulty", "period", "duration",
                    "thumbnail_url", "preview_url", "media_url"})
                s.add(key, song.get(key).deepCopy());
            s.addProperty("order", ++order);
            s.addProperty("language", "English");
            s.addProperty("thumbnail_hash", md5(file(str(song, "thumbnail_url"))));
            s.addProperty("preview_hash", md5(file(str(song, "preview_url"))));
            s.addProperty("media_hash", md5(file(str(song, "media_url"))));
            JsonArray sectionList = new JsonArray();
            for (JsonObject section : objects(song, "sections")) {
                JsonObject sec = new JsonObject();
                sec.add("id", section.get("id"));
                sec.add("title", section.get("title"));
                sec.add("order_no", section.get("order"));
                sec.addProperty("description", str(section, "title") + " of " + str(song, "title"));
                sec.add("is_available", section.get("is_avail"));
                sec.addProperty("is_speak_along_available", false);
                sec.add("attributes", section.get("attributes").deepCopy());
                sectionList.add(sec);
            }
            s.add("sections", sectionList);
            songList.add(s);
        }
        out.add("songs", songList);
        return (JsonObject) absolute(out, base);
    }

    String schoolOfLevel(String levelId) {
        return stageSchool.get(str(gradeStage.get(str(levelGrade.get(levelId), "id")), "id"));
    }

    JsonObject stageOfLevel(String levelId) {
        return gradeStage.get(str(levelGrade.get(levelId), "id"));
    }

    // ---- content files

    /** The bytes of a generated file, by its "/files/..." path; null when no such file can exist. */
    byte[] file(String path) {
        if (!path.startsWith("/files/"))
            return null;
        return files.computeIfAbsent(path, this::generate);
    }

    private byte[] generate(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot <= 0)
            return null;
        String stem = name.substring(0, dot);
        try {
            switch (name.substring(dot + 1)) {
                case "png":
                    return png(stem);
                case "wav":
                    return wav(stem, 5);
                case "xml":
                    return musicXml(stem);
                case "zip":
                    return metadataZip(stem);
                case "html":
                    return ("<html><body><h1>" + stem + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                default:
                    return null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String stem) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(stem.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 16-bit mono PCM at 8 kHz: a sine tone whose pitch follows the name. */
    private static byte[] wav(String stem, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        double frequency = 220 + Math.floorMod(stem.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++)
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        return b.array();
    }

    /** One part, one measure of four quarter notes stepping up from C4. */
    private static byte[] musicXml(String stem) {
        StringBuilder notes = new StringBuilder();
        for (String step : new String[]{"C", "D", "E", "F"})
            notes.append("<note><pitch><step>").append(step).append("</step><octave>4</octave></pitch>")
                    .append("<duration>1</duration><type>quarter</type></note>");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<score-partwise version=\"3.1\"><work><work-title>" + stem + "</work-title></work>"
                + "<part-list><score-part id=\"P1\"><part-name>Voice</part-name></score-part></part-list>"
                + "<part id=\"P1\"><measure number=\"1\"><attributes><divisions>1</divisions><key><fifths>0</fifths></key>"
                + "<time><beats>4</beats><beat-type>4</beat-type></time><clef><sign>G</sign><line>2</line></clef></attributes>"
                + notes + "</measure></part></score-partwise>\n";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The metadata archive of a content item: entry "vm" (the item's timing, as JSON) and entry
     * "im" (its lyric lines, one per line). Entry times are fixed so the MD5 stays the same.
     */
    private byte[] metadataZip(String id) throws IOException {
        JsonObject vm = new JsonObject();
        vm.addProperty("id", id);
        vm.addProperty("duration_ms", 5000);
        StringBuilder im = new StringBuilder();
        JsonObject song = songs.containsKey(id) ? songs.get(id) : sectionSong.get(id);
        if (song != null)
            for (JsonObject section : objects(song, "sections"))
                im.append(str(section, "title")).append(": ").append(str(song, "title")).append('\n');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] entry : new String[][]{{"vm", vm.toString()}, {"im", im.toString()}}) {
                ZipEntry e = new ZipEntry(entry[0]);
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON helpers

    /** Turns, in place, every "/files/..." string into an absolute URL. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
                entry.setValue(absolute(entry.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (parent != null && parent.has(key))
            for (JsonElement e : parent.getAsJsonArray(key))
                out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> ordered(JsonObject parent, String key) {
        List<JsonObject> out = objects(parent, key);
        out.sort(Comparator.comparingInt((JsonObject o) -> o.get("order").getAsInt()));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
