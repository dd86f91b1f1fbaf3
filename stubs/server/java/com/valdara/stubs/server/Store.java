// Stand-in for the backend's user data: users and tokens, curricula, scores, quiz answers, progression, submissions and purchases.
package com.valdara.stubs.server;

import static com.valdara.stubs.server.Catalogue.objects;
import static com.valdara.stubs.server.Catalogue.ordered;
import static com.valdara.stubs.server.Catalogue.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/** Everything saved, in memory. Callers hold the store's lock for each request. */
final class Store {

    /** A business error: answered as success:false with data {code,msg}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        final String id;
        final JsonObject profile = new JsonObject();
        final Map<String, String> settings = new LinkedHashMap<>();
        final Set<String> notificationIds = new LinkedHashSet<>();
        long credits;
        /** Review balances by PurchaseType name, or "ContestReview:<id>" / "AuditionReview:<id>". */
        final Map<String, Integer> reviews = new HashMap<>();
        /** Paid subscription end, or 0 when unpaid. */
        long subscribedUntil;
        final Set<String> unlockedStages = new LinkedHashSet<>();
        final Map<String, String> currentLevel = new HashMap<>();
        final Map<String, Curriculum> curricula = new LinkedHashMap<>();
        final Map<String, Attempt> attempts = new LinkedHashMap<>();
        /** Promo codes redeemed. */
        final Set<String> redeemed = new LinkedHashSet<>();
        /** Earned award ids, by level id. */
        final Map<String, Set<String>> awards = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Best {
        int total, tune, timing, lesson;
    }

    static final class Step {
        int number;
        String type;
        long time;
    }

    static final class Curriculum {
        final String id;
        final String levelId;
        final long created = System.currentTimeMillis();
        List<String> core = new ArrayList<>();
        List<String> pop = new ArrayList<>();
        /** Best score by reference: "Song_Perform/<song>", "Lesson_Exercise/<lesson>/<exercise>", ... */
        final Map<String, Best> best = new HashMap<>();
        /** Chosen option by "<lesson>/<theory or ear training>" and question id. */
        final Map<String, Map<String, String>> answers = new HashMap<>();
        /** Completed progression steps by "song/<id>" or "lesson/<id>", in completion order. */
        final Map<String, Step> steps = new LinkedHashMap<>();
        boolean completed;
        boolean generated;
        float score;

        Curriculum(String id, String levelId) {
            this.id = id;
            this.levelId = levelId;
        }
    }

    static final class Attempt {
        final String id = UUID.randomUUID().toString();
        String kind; // curriculum, contest, audition
        String curriculumId, referenceType, referenceId, lessonId, groupId, contestId, auditionId, songId, mediaType;
        JsonObject score, timeInfo;
        final long time = System.currentTimeMillis();
        Upload upload;
        String reviewType;
        long verifiedAt;
    }

    static final class Upload {
        final String token = UUID.randomUUID().toString();
        final long expires = System.currentTimeMillis() + 3600_000L;
        /** Declared "length/md5" and received "length/md5", by part: media, meta, raw. */
        final Map<String, String> declared = new HashMap<>();
        final Map<String, String> received = new HashMap<>();
        Attempt attempt;
    }

    private final Catalogue cat;
    private final Map<String, User> usersByProvider = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String[]> purchaseTokens = new HashMap<>();
    private final Set<String> usedPurchaseTokens = new LinkedHashSet<>();

    Store(Catalogue catalogue) {
        this.cat = catalogue;
    }

    // ---- users

    User user(String bearer) {
        User user = bearer == null ? null : usersByToken.get(bearer);
        if (user == null)
            throw new ApiError(12030101, "Session expired");
        return user;
    }

    /**
     * POST auth/token: any provider token is accepted. The user is keyed by the provider's
     * subject: a Google ID token's "sub" claim, otherwise a digest of the token.
     */
    JsonObject token(String provider, String providerToken) {
        if (provider == null || providerToken == null || providerToken.isEmpty())
            throw new ApiError(1000, "Provider token missing");
        JsonObject claims = jwtClaims(providerToken);
        String subject = claims != null && claims.has("sub") ? claims.get("sub").getAsString() : sha256(providerToken);
        String key = provider + "/" + subject;
        User user = usersByProvider.get(key);
        boolean isNew = user == null;
        if (isNew) {
            user = new User(UUID.randomUUID().toString());
            user.profile.addProperty("first_name", claims != null && claims.has("given_name") ? claims.get("given_name").getAsString() : "");
            user.profile.addProperty("last_name", claims != null && claims.has("family_name") ? claims.get("family_name").getAsString() : "");
            user.profile.addProperty("artist_name", "");
            user.profile.addProperty("mobile_number", "");
            user.profile.addProperty("email", claims != null && claims.has("email") ? claims.get("email").getAsString() : "");
            user.profile.addProperty("email_verified", claims != null && claims.has("email_verified") && claims.get("email_verified").getAsBoolean());
            usersByProvider.put(key, user);
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(accessToken, user);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        JsonObject out = new JsonObject();
        out.addProperty("is_new_user", isNew);
        out.add("token", token);
        return out;
    }

    private static JsonObject jwtClaims(String token) {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3)
            return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject profile(User user) {
        JsonObject out = new JsonObject();
        out.add("user", user.profile.deepCopy());
        return out;
    }

    void updateProfile(User user, JsonObject body) {
        for (String key : new String[]{"first_name", "last_name", "artist_name", "mobile_number"})
            if (body.has(key))
                user.profile.add(key, body.get(key));
        if (body.has("email") && !body.get("email").getAsString().equals(str(user.profile, "email"))) {
            user.profile.add("email", body.get("email"));
            user.profile.addProperty("email_verified", false);
        }
    }

    JsonObject settings(User user) {
        JsonObject map = new JsonObject();
        user.settings.forEach(map::addProperty);
        JsonObject out = new JsonObject();
        out.add("settings", map);
        return out;
    }

    void saveSettings(User user, JsonObject settings) {
        for (Map.Entry<String, JsonElement> e : settings.entrySet())
            if (!e.getValue().isJsonNull())
                user.settings.put(e.getKey(), e.getValue().getAsString());
    }

    JsonObject balance(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("tsm", user.credits);
        JsonObject out = new JsonObject();
        out.add("account", account);
        return out;
    }

    JsonObject reviewAccount(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("line_reviews", user.reviews.getOrDefault("CurriculamLineReview", 0));
        account.addProperty("video_reviews", user.reviews.getOrDefault("CurriculamVideoReview", 0));
        account.addProperty("celebrity_reviews", user.reviews.getOrDefault("CurriculamCelebrityReview", 0));
        JsonObject out = new JsonObject();
        out.add("account", account);
        return out;
    }

    JsonObject contestAccount(User user, String contestId) {
        JsonObject account = new JsonObject();
        account.addProperty("reviews", user.reviews.getOrDefault("ContestReview:" + contestId, 0));
        JsonObject out = new JsonObject();
        out.add("account", account);
        return out;
    }

    /** Unpaid (subscribed:false, valid until now) unless a verified purchase paid for a period. */
    JsonObject subscription(User user) {
        long now = System.currentTimeMillis();
        JsonObject s = new JsonObject();
        s.addProperty("subscribed", user.subscribedUntil > now);
        s.addProperty("validity", rfc3339(Math.max(user.subscribedUntil, now)));
        JsonObject out = new JsonObject();
        out.add("subscription", s);
        return out;
    }

    private boolean subscribed(User user) {
        return user.subscribedUntil > System.currentTimeMillis();
    }

    // ---- curricula

    private Curriculum curriculum(User user, String curriculumId) {
        Curriculum c = curriculumId == null ? null : user.curricula.get(curriculumId);
        if (c == null)
            throw new ApiError(1000, "Unknown curriculum " + curriculumId);
        return c;
    }

    private Curriculum curriculumOfLevel(User user, String levelId) {
        for (Curriculum c : user.curricula.values())
            if (c.levelId.equals(levelId))
                return c;
        return null;
    }

    private JsonObject level(String levelId) {
        JsonObject level = levelId == null ? null : cat.levels.get(levelId);
        if (level == null)
            throw new ApiError(1000, "Unknown level " + levelId);
        return level;
    }

    /** POST user/curriculam: builds the level's curriculum (one per level) and makes it current. */
    JsonObject build(User user, String levelId, List<String> core, List<String> pop) {
        level(levelId);
        Curriculum c = curriculumOfLevel(user, levelId);
        if (c == null) {
            c = new Curriculum(UUID.randomUUID().toString(), levelId);
            user.curricula.put(c.id, c);
        }
        if (core != null)
            c.core = songs(levelId, core, true);
        if (pop != null)
            c.pop = songs(levelId, pop, false);
        user.currentLevel.put(cat.schoolOfLevel(levelId), levelId);
        evaluate(user, c);
        JsonObject out = new JsonObject();
        out.addProperty("curriculam_id", c.id);
        return out;
    }

    /** PUT user/curriculam: replaces both song lists of the level's curriculum. */
    JsonObject modify(User user, String levelId, List<String> core, List<String> pop) {
        Curriculum c = curriculumOfLevel(user, levelId);
        if (c == null)
            throw new ApiError(1000, "Level not built " + levelId);
        c.core = songs(levelId, core == null ? new ArrayList<>() : core, true);
        c.pop = songs(levelId, pop == null ? new ArrayList<>() : pop, false);
        // A song taken out of the curriculum no longer counts as a completed step.
        c.steps.keySet().removeIf(k -> k.startsWith("song/") && !c.core.contains(k.substring(5)) && !c.pop.contains(k.substring(5)));
        evaluate(user, c);
        JsonObject out = new JsonObject();
        out.addProperty("curriculam_id", c.id);
        return out;
    }

    /** POST user/curriculam/song: adds songs to a curriculum. */
    void addSongs(User user, String curriculumId, List<String> core, List<String> pop) {
        Curriculum c = curriculum(user, curriculumId);
        if (core != null)
            for (String id : songs(c.levelId, core, true))
                if (!c.core.contains(id))
                    c.core.add(id);
        if (pop != null)
            for (String id : songs(c.levelId, pop, false))
                if (!c.pop.contains(id))
                    c.pop.add(id);
        evaluate(user, c);
    }

    /** Checks song ids against the level: core songs from its list, popular songs from its school. */
    private List<String> songs(String levelId, List<String> ids, boolean core) {
        JsonObject level = level(levelId);
        String school = cat.schoolOfLevel(levelId);
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            boolean ok = core ? contains(level.getAsJsonObject("course_required_songs").getAsJsonArray("song_ids"), id)
                    : school.equals(cat.songSchool.get(id));
            if (!ok)
                throw new ApiError(1000, "Song " + id + " is not available in level " + levelId);
            if (!out.contains(id))
                out.add(id);
        }
        return out;
    }

    /** POST user/curriculam/jump: makes an already built level the school's current one. */
    void jump(User user, String levelId) {
        if (curriculumOfLevel(user, levelId) == null)
            throw new ApiError(1000, "Level not built " + levelId);
        user.currentLevel.put(cat.schoolOfLevel(levelId), levelId);
    }

    // ---- scores and quizzes

    /** POST user/curriculam/score. */
    JsonObject saveScore(User user, JsonObject body) {
        Curriculum c = curriculum(user, str(body, "curriculam_id"));
        JsonObject level = level(c.levelId);
        String type = str(body, "reference_type");
        String ref = str(body, "reference_id");
        String lesson = str(body, "lesson_id");
        String group = str(body, "sight_reading_group_id");
        String key;
        String stepKey;
        int mark = Integer.MAX_VALUE;
        if ("Song_Perform".equals(type)) {
            if (!c.core.contains(ref) && !c.pop.contains(ref))
                throw new ApiError(1000, "Song not in curriculum");
            key = "Song_Perform/" + ref;
            stepKey = "song/" + ref;
        } else if ("Song_Section".equals(type)) {
            JsonObject song = cat.sectionSong.get(ref);
            if (song == null || (!c.core.contains(str(song, "id")) && !c.pop.contains(str(song, "id"))))
                throw new ApiError(1000, "Section not in curriculum");
            key = "Song_Section/" + ref;
            stepKey = "song/" + str(song, "id");
        } else if ("Lesson_Exercise".equals(type)) {
            if (find(lesson(level, lesson), "exercises", ref) == null)
                throw new ApiError(1000, "Exercise not in lesson");
            key = "Lesson_Exercise/" + lesson + "/" + ref;
            stepKey = "lesson/" + lesson;
        } else if ("Lesson_SightReading".equals(type)) {
            JsonObject g = find(lesson(level, lesson), "sight_reading_groups", group);
            if (g == null || find(g, "sight_readings", ref) == null)
                throw new ApiError(1000, "Sight reading not in lesson");
            key = "Lesson_SightReading/" + lesson + "/" + group + "/" + ref;
            stepKey = "lesson/" + lesson;
            mark = g.get("assignment".equals(str(find(g, "sight_readings", ref), "type")) ? "progression_score" : "teaching_progression_score").getAsInt();
        } else {
            throw new ApiError(1000, "Unknown reference type " + type);
        }

        JsonObject score = body.getAsJsonObject("score");
        Best next = new Best();
        next.total = score.get("total").getAsInt();
        JsonObject detail = score.has("detail_score") ? score.getAsJsonObject("detail_score") : new JsonObject();
        next.tune = detail.has("tune_score") ? detail.get("tune_score").getAsInt() : 0;
        next.timing = detail.has("timing_score") ? detail.get("timing_score").getAsInt() : 0;
        next.lesson = detail.has("lesson_score") ? detail.get("lesson_score").getAsInt() : 0;
        Best old = c.best.get(key);
        // A sight reading that passed its mark is completed on the client, whose best then gives way only to a higher pass.
        if (old == null || next.total > old.total && (!passes(old, mark) || passes(next, mark)))
            c.best.put(key, next);

        Attempt a = new Attempt();
        a.kind = "curriculum";
        a.curriculumId = c.id;
        a.referenceType = type;
        a.referenceId = ref;
        a.lessonId = lesson;
        a.groupId = group;
        a.mediaType = str(body, "media_type");
        a.score = score.deepCopy();
        a.timeInfo = body.has("time_info") ? body.getAsJsonObject("time_info").deepCopy() : new JsonObject();
        user.attempts.put(a.id, a);

        JsonObject out = stepResult(user, c, stepKey);
        out.addProperty("attempt_id", a.id);
        return out;
    }

    /** POST user/curriculam/question/answer. */
    JsonObject saveQuiz(User user, JsonObject body) {
        Curriculum c = curriculum(user, str(body, "curriculam_id"));
        String type = str(body, "reference_type");
        String lessonId = str(body, "lesson_id");
        String ref = str(body, "reference_id");
        JsonObject lesson = lesson(level(c.levelId), lessonId);
        boolean theory = "Lesson_Theory".equals(type);
        if ((!theory && !"Lesson_EarTraining".equals(type)) || find(lesson, theory ? "theories" : "ear_trainings", ref) == null)
            throw new ApiError(1000, "Quiz not in lesson");
        JsonObject quiz = (theory ? cat.theories : cat.earTrainings).get(ref);
        Map<String, String> kept = c.answers.getOrDefault(lessonId + "/" + ref, new HashMap<>());
        int keptScore = quizScore(c, lessonId, ref, theory);
        Map<String, String> answers = new HashMap<>(kept);
        c.answers.put(lessonId + "/" + ref, answers);
        for (JsonObject q : objects(body, "questions")) {
            String questionId = str(q, "id");
            if (!contains(quiz.getAsJsonArray("question_ids"), questionId))
                throw new ApiError(1000, "Question not in quiz");
            if (str(q, "answer_id") != null)
                answers.put(questionId, str(q, "answer_id"));
        }
        // The client's quiz score only rises: an attempt that scores lower leaves the answers kept.
        if (quizScore(c, lessonId, ref, theory) < keptScore)
            c.answers.put(lessonId + "/" + ref, kept);
        return stepResult(user, c, "lesson/" + lessonId);
    }

    /** Re-evaluates the curriculum and reports whether the given step is newly completed. */
    private JsonObject stepResult(User user, Curriculum c, String stepKey) {
        boolean before = c.steps.containsKey(stepKey);
        evaluate(user, c);
        Step step = c.steps.get(stepKey);
        JsonObject out = new JsonObject();
        boolean now = !before && step != null;
        out.addProperty("is_step_completed", now);
        if (now) {
            out.addProperty("step", step.number);
            out.addProperty("step_type", step.type);
            out.addProperty("completed_at", rfc3339(step.time));
            out.add("awards", grantAwards(user, c.levelId, "ProgressionStepsCompleted", "level_id", c.levelId, step.number));
        }
        return out;
    }

    /** Records every step that has become complete; steps are numbered in completion order. */
    private void evaluate(User user, Curriculum c) {
        JsonObject level = level(c.levelId);
        Map<String, String> complete = new LinkedHashMap<>();
        for (String song : c.core)
            if (songComplete(c, level, song, true))
                complete.put("song/" + song, "CourseRequiredSongStep");
        for (String song : c.pop)
            if (songComplete(c, level, song, false))
                complete.put("song/" + song, "PopularSongStep");
        for (JsonObject lesson : objects(level, "lessons"))
            if (lessonComplete(c, lesson))
                complete.put("lesson/" + str(lesson, "id"), "LessonStep");
        for (Map.Entry<String, String> e : complete.entrySet()) {
            if (c.steps.containsKey(e.getKey()))
                continue;
            Step s = new Step();
            s.number = c.steps.size() + 1;
            s.type = e.getValue();
            s.time = System.currentTimeMillis();
            c.steps.put(e.getKey(), s);
        }
    }

    private int totalSteps(Curriculum c, JsonObject level) {
        return c.core.size() + c.pop.size() + objects(level, "lessons").size();
    }

    private static JsonObject scoring(JsonObject level, boolean core) {
        return level.getAsJsonObject(core ? "course_required_songs" : "popular_songs");
    }

    /** The client's song rule: total, tune and timing at the threshold, and the sections when mandatory. */
    private boolean songComplete(Curriculum c, JsonObject level, String songId, boolean core) {
        JsonObject scoring = scoring(level, core);
        int threshold = scoring.get("progression_score").getAsInt();
        Best b = c.best.get("Song_Perform/" + songId);
        if (b == null || b.total < threshold || b.tune < threshold || b.timing < threshold)
            return false;
        if (!scoring.get("sections_mandatory").getAsBoolean())
            return true;
        for (JsonObject section : objects(cat.songs.get(songId), "sections")) {
            Best s = c.best.get("Song_Section/" + str(section, "id"));
            if (s == null)
                return false;
            if (scoring.get("sections_scorable").getAsBoolean() && s.total < scoring.get("section_progression_score").getAsInt())
                return false;
        }
        return true;
    }

    private int songScore(Curriculum c, JsonObject level, String songId, boolean core) {
        Best b = c.best.get("Song_Perform/" + songId);
        int total = b == null ? 0 : b.total;
        if (!scoring(level, core).get("sections_scorable").getAsBoolean())
            return total;
        List<JsonObject> sections = objects(cat.songs.get(songId), "sections");
        int sum = 0;
        for (JsonObject section : sections) {
            Best s = c.best.get("Song_Section/" + str(section, "id"));
            sum += s == null ? 0 : s.total;
        }
        return (total + (sections.isEmpty() ? 0 : sum / sections.size())) / 2;
    }

    /** The client's lesson rule: every mandatory item done, scored items at their thresholds. */
    private boolean lessonComplete(Curriculum c, JsonObject lesson) {
        String lessonId = str(lesson, "id");
        for (JsonObject ex : objects(lesson, "exercises")) {
            if (!ex.get("is_mandatory").getAsBoolean())
                continue;
            Best b = c.best.get("Lesson_Exercise/" + lessonId + "/" + str(ex, "id"));
            if (b == null || (ex.get("is_scorable").getAsBoolean() && b.total < ex.get("progression_score").getAsInt()))
                return false;
        }
        for (String key : new String[]{"theories", "ear_trainings"})
            for (JsonObject q : objects(lesson, key))
                if (q.get("is_mandatory").getAsBoolean() && q.get("is_scorable").getAsBoolean()
                        && quizScore(c, lessonId, str(q, "id"), key.equals("theories")) < q.get("progression_score").getAsInt())
                    return false;
        for (JsonObject g : objects(lesson, "sight_reading_groups")) {
            for (JsonObject sr : objects(g, "sight_readings")) {
                boolean assignment = "assignment".equals(str(sr, "type"));
                boolean mandatory = g.get(assignment ? "is_mandatory" : "teaching_mandatory").getAsBoolean();
                boolean scorable = g.get(assignment ? "is_scorable" : "teaching_scorable").getAsBoolean();
                int threshold = g.get(assignment ? "progression_score" : "teaching_progression_score").getAsInt();
                if (!mandatory)
                    continue;
                Best b = c.best.get("Lesson_SightReading/" + lessonId + "/" + str(g, "id") + "/" + str(sr, "id"));
                if (b == null || (scorable && (b.total < threshold || b.timing < threshold || b.tune < threshold)))
                    return false;
            }
        }
        return true;
    }

    /** Total, tune and timing at the mark. */
    private static boolean passes(Best b, int mark) {
        return b.total >= mark && b.tune >= mark && b.timing >= mark;
    }

    /** Percentage of the quiz's questions answered correctly. */
    private int quizScore(Curriculum c, String lessonId, String quizId, boolean theory) {
        JsonArray questions = (theory ? cat.theories : cat.earTrainings).get(quizId).getAsJsonArray("question_ids");
        if (questions.size() == 0)
            return 0;
        int correct = 0;
        for (JsonElement q : questions)
            if (isCorrect(c, lessonId, quizId, q.getAsString(), theory))
                correct++;
        return correct * 100 / questions.size();
    }

    private boolean isCorrect(Curriculum c, String lessonId, String quizId, String questionId, boolean theory) {
        String answer = c.answers.getOrDefault(lessonId + "/" + quizId, new HashMap<>()).get(questionId);
        JsonObject question = (theory ? cat.theoryQuestions : cat.earTrainingQuestions).get(questionId);
        JsonObject option = find(question, "options", answer);
        return option != null && option.get("is_answer").getAsBoolean();
    }

    /** Mean over the lesson's scorable items, as the client computes a lesson score. */
    private int lessonScore(Curriculum c, JsonObject lesson) {
        String lessonId = str(lesson, "id");
        int sum = 0, count = 0;
        for (JsonObject ex : objects(lesson, "exercises")) {
            if (!ex.get("is_scorable").getAsBoolean())
                continue;
            Best b = c.best.get("Lesson_Exercise/" + lessonId + "/" + str(ex, "id"));
            sum += b == null ? 0 : b.total;
            count++;
        }
        for (String key : new String[]{"theories", "ear_trainings"})
            for (JsonObject q : objects(lesson, key))
                if (q.get("is_scorable").getAsBoolean()) {
                    sum += quizScore(c, lessonId, str(q, "id"), key.equals("theories"));
                    count++;
                }
        for (JsonObject g : objects(lesson, "sight_reading_groups")) {
            if (!g.get("is_scorable").getAsBoolean())
                continue;
            int groupSum = 0, scored = 0;
            for (JsonObject sr : objects(g, "sight_readings")) {
                boolean assignment = "assignment".equals(str(sr, "type"));
                if (!g.get(assignment ? "is_scorable" : "teaching_scorable").getAsBoolean())
                    continue;
                Best b = c.best.get("Lesson_SightReading/" + lessonId + "/" + str(g, "id") + "/" + str(sr, "id"));
                groupSum += b == null ? 0 : b.total;
                scored++;
            }
            sum += scored == 0 ? 0 : groupSum / scored;
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    /** Mean of the core songs' mean, the popular songs' mean and each lesson's score. */
    private float levelScore(Curriculum c, JsonObject level) {
        float sum = 0;
        int parts = 0;
        for (boolean core : new boolean[]{true, false}) {
            List<String> list = core ? c.core : c.pop;
            if (list.isEmpty())
                continue;
            float songs = 0;
            for (String id : list)
                songs += songScore(c, level, id, core);
            sum += songs / list.size();
            parts++;
        }
        for (JsonObject lesson : objects(level, "lessons")) {
            sum += lessonScore(c, lesson);
            parts++;
        }
        return parts == 0 ? 0 : sum / parts;
    }

    // ---- progression

    /**
     * POST user/curriculam/progression. The level is complete once its academic (while the
     * subscription is paid) or hobby number of steps is done, as the client marks a curriculum
     * completed; its certificate is generated once every step is done on a free level, or on any
     * level while the subscription is paid. Grade and stage follow their levels.
     */
    JsonObject progression(User user, String curriculumId, String base) {
        Curriculum c = curriculum(user, curriculumId);
        JsonObject level = level(c.levelId);
        evaluate(user, c);
        boolean free = "free".equals(str(level, "subscription_purchase_type"));
        int required = level.getAsJsonObject("progression_steps").get(subscribed(user) ? "academic" : "hobby").getAsInt();
        if (!c.completed && c.steps.size() >= required) {
            c.completed = true;
            c.score = levelScore(c, level);
        }
        if (c.completed && !c.generated && c.steps.size() >= totalSteps(c, level) && (free || subscribed(user))) {
            c.generated = true;
            c.score = levelScore(c, level);
        }

        JsonObject grade = cat.levelGrade.get(c.levelId);
        JsonObject stage = cat.stageOfLevel(c.levelId);
        JsonObject out = new JsonObject();
        out.add("level", progressInfo(user, c.completed, c.generated, c.score, base + "/files/cert/" + c.id + ".png",
                c.generated ? grantAwards(user, c.levelId, "LevelCertificateGenerated", "level_id", c.levelId, 0) : new JsonArray()));
        out.add("grade", rollUp(user, c.levelId, levelsOf(grade), "GradeCertificateGenerated", "grade_id", str(grade, "id"), base));
        out.add("stage", rollUp(user, c.levelId, levelsOf(stage), "StageCertificateGenerated", "stage_id", str(stage, "id"), base));
        return out;
    }

    private static List<JsonObject> levelsOf(JsonObject gradeOrStage) {
        if (gradeOrStage.has("levels"))
            return objects(gradeOrStage, "levels");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject grade : objects(gradeOrStage, "grades"))
            out.addAll(objects(grade, "levels"));
        return out;
    }

    private JsonObject rollUp(User user, String awardLevel, List<JsonObject> levels, String event, String idKey, String id, String base) {
        boolean completed = true, generated = true;
        float sum = 0;
        for (JsonObject level : levels) {
            Curriculum c = curriculumOfLevel(user, str(level, "id"));
            completed &= c != null && c.completed;
            generated &= c != null && c.generated;
            sum += c == null ? 0 : c.score;
        }
        generated &= completed;
        return progressInfo(user, completed, generated, levels.isEmpty() ? 0 : sum / levels.size(),
                base + "/files/cert/" + user.id + "-" + id + ".png",
                generated ? grantAwards(user, awardLevel, event, idKey, id, 0) : new JsonArray());
    }

    private JsonObject progressInfo(User user, boolean completed, boolean generated, float score, String url, JsonArray awards) {
        JsonObject pi = new JsonObject();
        pi.addProperty("url", generated ? url : "");
        pi.addProperty("grade", letter(score));
        pi.addProperty("score", score);
        pi.addProperty("is_completed", completed);
        pi.addProperty("is_generated", generated);
        pi.add("awards", storedAwards(awards));
        return pi;
    }

    /**
     * The progression's awards bind to the client's stored Award: its field names, and the category as
     * the number the client stores for it (Ticket 1, Perform 2, Hardware 3, Merchandise 5, Credit 7, else 4).
     */
    private static JsonArray storedAwards(JsonArray awards) {
        List<String> categories = Arrays.asList("", "Ticket", "Perform", "Hardware", "", "Merchandise", "", "Credit");
        JsonArray out = new JsonArray();
        for (JsonElement e : awards) {
            JsonObject award = e.getAsJsonObject();
            int category = categories.indexOf(str(award, "category"));
            JsonObject a = new JsonObject();
            a.add("id", award.get("award_id"));
            a.add("title", award.get("title"));
            a.add("description", award.get("description"));
            a.add("known", award.get("is_known"));
            a.addProperty("category", category > 0 ? category : 4);
            out.add(a);
        }
        return out;
    }

    /** The ScoringUtil letters: >89 A+, >79 A-, >69 B+, >59 C+, >49 D+, else D. */
    static String letter(float score) {
        return score > 89 ? "A+" : score > 79 ? "A-" : score > 69 ? "B+" : score > 59 ? "C+" : score > 49 ? "D+" : "D";
    }

    /** Catalogue awards with a matching event, recorded as earned under the level; returned as the client's Award. */
    private JsonArray grantAwards(User user, String levelId, String event, String idKey, String id, int step) {
        JsonArray out = new JsonArray();
        for (JsonObject award : objects(cat.root, "awards")) {
            for (JsonObject e : objects(award, "events")) {
                if (!event.equals(str(e, "name")) || !id.equals(str(e, idKey)))
                    continue;
                if (step != 0 && e.get("progression_step").getAsInt() != step)
                    continue;
                user.awards.computeIfAbsent(levelId, k -> new LinkedHashSet<>()).add(str(award, "id"));
                out.add(clientAward(award));
            }
        }
        return out;
    }

    private static JsonObject clientAward(JsonObject award) {
        JsonObject a = new JsonObject();
        a.add("award_id", award.get("id"));
        a.add("title", award.get("title"));
        a.add("description", award.get("description"));
        a.add("is_known", award.get("is_known"));
        a.addProperty("url", "/files/awards/" + str(award, "id") + ".html");
        a.add("category", award.get("category"));
        return a;
    }

    // ---- user database snapshot

    /** GET user/curriculam/dbsync: one entry per school the user has started. */
    JsonObject userDb(User user, String base) {
        JsonArray schools = new JsonArray();
        for (JsonObject school : objects(cat.root, "schools")) {
            String schoolId = str(school, "id");
            boolean started = user.currentLevel.containsKey(schoolId);
            for (Curriculum c : user.curricula.values())
                started |= schoolId.equals(cat.schoolOfLevel(c.levelId));
            if (!started)
                continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", schoolId);
            s.addProperty("current_level_id", user.currentLevel.getOrDefault(schoolId, ""));
            JsonArray stages = new JsonArray();
            boolean previousDone = true;
            for (JsonObject stage : ordered(school, "stages")) {
                JsonObject st = new JsonObject();
                st.add("id", stage.get("id"));
                boolean stageDone = true, stageCert = true;
                float stageSum = 0;
                int stageLevels = 0;
                JsonArray grades = new JsonArray();
                for (JsonObject grade : ordered(stage, "grades")) {
                    JsonObject gr = new JsonObject();
                    gr.add("id", grade.get("id"));
                    boolean gradeDone = true, gradeCert = true;
                    float gradeSum = 0;
                    JsonArray levels = new JsonArray();
                    for (JsonObject level : ordered(grade, "levels")) {
                        Curriculum c = curriculumOfLevel(user, str(level, "id"));
                        gradeDone &= c != null && c.completed;
                        gradeCert &= c != null && c.generated;
                        gradeSum += c == null ? 0 : c.score;
                        levels.add(userLevel(user, level, c, base));
                    }
                    int count = ordered(grade, "levels").size();
                    gr.addProperty("is_completed", gradeDone);
                    if (gradeDone)
                        gr.add("certificate_info", certificate(gradeCert, count == 0 ? 0 : gradeSum / count, base + "/files/cert/" + user.id + "-" + str(grade, "id") + ".png"));
                    gr.add("levels", levels);
                    grades.add(gr);
                    stageDone &= gradeDone;
                    stageCert &= gradeCert;
                    stageSum += gradeSum;
                    stageLevels += count;
                }
                st.addProperty("is_unlocked", previousDone || user.unlockedStages.contains(str(stage, "id")));
                st.addProperty("is_completed", stageDone);
                if (stageDone)
                    st.add("certificate_info", certificate(stageCert, stageLevels == 0 ? 0 : stageSum / stageLevels, base + "/files/cert/" + user.id + "-" + str(stage, "id") + ".png"));
                st.add("grades", grades);
                stages.add(st);
                previousDone = stageDone;
            }
            s.add("stages", stages);
            schools.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("schools", schools);
        return out;
    }

    private static JsonObject certificate(boolean generated, float score, String url) {
        JsonObject ci = new JsonObject();
        ci.addProperty("is_generated", generated);
        ci.addProperty("grade", letter(score));
        ci.addProperty("score", score);
        ci.addProperty("url", generated ? url : "");
        return ci;
    }

    private JsonObject userLevel(User user, JsonObject level, Curriculum c, String base) {
        JsonObject l = new JsonObject();
        l.add("id", level.get("id"));
        l.addProperty("is_builded", c != null);
        if (c == null)
            return l;
        l.addProperty("is_completed", c.completed);
        if (c.completed)
            l.add("certificate_info", certificate(c.generated, c.score, base + "/files/cert/" + c.id + ".png"));
        JsonArray awards = new JsonArray();
        for (String id : user.awards.getOrDefault(str(level, "id"), new LinkedHashSet<>()))
            awards.add(clientAward(cat.awards.get(id)));
        l.add("awards", awards);
        JsonObject cur = new JsonObject();
        cur.addProperty("id", c.id);
        cur.add("course_required_songs", userSongs(c, c.core));
        cur.add("popular_songs", userSongs(c, c.pop));
        JsonArray lessons = new JsonArray();
        for (JsonObject lesson : objects(level, "lessons"))
            lessons.add(userLesson(c, lesson));
        cur.add("lessons", lessons);
        l.add("curriculam", cur);
        return l;
    }

    private JsonArray userSongs(Curriculum c, List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            Best b = c.best.get("Song_Perform/" + id);
            s.addProperty("is_attempted", b != null);
            if (b != null)
                s.add("score", score(b, true, true));
            JsonArray sections = new JsonArray();
            for (JsonObject section : objects(cat.songs.get(id), "sections")) {
                JsonObject sec = new JsonObject();
                sec.add("id", section.get("id"));
                Best sb = c.best.get("Song_Section/" + str(section, "id"));
                sec.addProperty("is_attempted", sb != null);
                if (sb != null)
                    sec.add("score", score(sb, false, false));
                sections.add(sec);
            }
            s.add("song_sections", sections);
            s.add("complete_info", completeInfo(c, "song/" + id));
            out.add(s);
        }
        return out;
    }

    private JsonObject userLesson(Curriculum c, JsonObject lesson) {
        String lessonId = str(lesson, "id");
        JsonObject l = new JsonObject();
        l.addProperty("id", lessonId);
        JsonArray exercises = new JsonArray();
        for (JsonObject ex : objects(lesson, "exercises")) {
            JsonObject e = new JsonObject();
            e.add("id", ex.get("id"));
            Best b = c.best.get("Lesson_Exercise/" + lessonId + "/" + str(ex, "id"));
            e.addProperty("is_attempted", b != null);
            if (b != null)
                e.add("score", score(b, false, false));
            exercises.add(e);
        }
        l.add("exercises", exercises);
        for (String key : new String[]{"theories", "ear_trainings"}) {
            boolean theory = key.equals("theories");
            JsonArray quizzes = new JsonArray();
            for (JsonObject q : objects(lesson, key)) {
                String quizId = str(q, "id");
                Map<String, String> answers = c.answers.getOrDefault(lessonId + "/" + quizId, new HashMap<>());
                JsonArray questions = new JsonArray();
                for (JsonElement questionId : (theory ? cat.theories : cat.earTrainings).get(quizId).getAsJsonArray("question_ids")) {
                    JsonObject question = new JsonObject();
                    question.addProperty("is_correct", isCorrect(c, lessonId, quizId, questionId.getAsString(), theory));
                    question.addProperty("is_answered", answers.containsKey(questionId.getAsString()));
                    questions.add(question);
                }
                JsonObject quiz = new JsonObject();
                quiz.addProperty("id", quizId);
                quiz.add("questions", questions);
                quizzes.add(quiz);
            }
            l.add(key, quizzes);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : objects(lesson, "sight_reading_groups")) {
            JsonArray readings = new JsonArray();
            for (JsonObject sr : objects(g, "sight_readings")) {
                JsonObject r = new JsonObject();
                r.add("id", sr.get("id"));
                Best b = c.best.get("Lesson_SightReading/" + lessonId + "/" + str(g, "id") + "/" + str(sr, "id"));
                r.addProperty("is_attempted", b != null);
                if (b != null)
                    r.add("score", score(b, true, false));
                readings.add(r);
            }
            JsonObject group = new JsonObject();
            group.add("id", g.get("id"));
            group.add("sight_readings", readings);
            groups.add(group);
        }
        l.add("sight_reading_groups", groups);
        l.add("complete_info", completeInfo(c, "lesson/" + lessonId));
        return l;
    }

    private static JsonObject score(Best b, boolean detail, boolean lesson) {
        JsonObject s = new JsonObject();
        s.addProperty("total", b.total);
        if (detail) {
            JsonObject d = new JsonObject();
            d.addProperty("tune_score", b.tune);
            d.addProperty("timing_score", b.timing);
            if (lesson)
                d.addProperty("lesson_score", b.lesson);
            s.add("detail_score", d);
        }
        return s;
    }

    private static JsonObject completeInfo(Curriculum c, String stepKey) {
        Step step = c.steps.get(stepKey);
        JsonObject ci = new JsonObject();
        ci.addProperty("is_completed", step != null);
        ci.addProperty("step", step == null ? 0 : step.number);
        ci.addProperty("time", rfc3339(step == null ? c.created : step.time));
        return ci;
    }

    // ---- contests and auditions

    /** POST user/contest/score and user/audition/score. An event whose media_type is Audio or Video takes only that kind. */
    JsonObject saveEventScore(User user, JsonObject body, boolean contest) {
        String eventId = str(body, contest ? "contest_id" : "audition_id");
        JsonObject event = (contest ? cat.contests : cat.auditions).get(eventId);
        String songId = str(body, "song_id");
        if (event == null)
            throw new ApiError(1000, "Unknown " + (contest ? "contest " : "audition ") + eventId);
        if (!contains(event.getAsJsonArray("songs"), songId))
            throw new ApiError(1000, "Song not in " + eventId);
        if (!live(event))
            throw new ApiError(16080201, "Not live");
        String taken = str(event, "media_type");
        if (!"Both".equals(taken) && !taken.equals(str(body, "media_type")))
            throw new ApiError(1000, eventId + " takes " + taken + " only");
        Attempt a = new Attempt();
        a.kind = contest ? "contest" : "audition";
        if (contest)
            a.contestId = eventId;
        else
            a.auditionId = eventId;
        a.songId = songId;
        a.mediaType = str(body, "media_type");
        a.score = body.getAsJsonObject("score").deepCopy();
        a.timeInfo = body.has("time_info") ? body.getAsJsonObject("time_info").deepCopy() : new JsonObject();
        user.attempts.put(a.id, a);
        JsonObject out = new JsonObject();
        out.addProperty("attempt_id", a.id);
        return out;
    }

    private static boolean live(JsonObject event) {
        String now = rfc3339(System.currentTimeMillis());
        return str(event, "starts_at").compareTo(now) <= 0 && now.compareTo(str(event, "expires_at")) <= 0;
    }

    // ---- submissions

    private Attempt attempt(User user, String attemptId, String kind) {
        Attempt a = attemptId == null ? null : user.attempts.get(attemptId);
        if (a == null || !a.kind.equals(kind))
            throw new ApiError(16080101, "Invalid attempt");
        if (a.verifiedAt != 0)
            throw new ApiError(16081803, "Attempt already uploaded");
        return a;
    }

    /** The balance a submission spends, or null when it is free. */
    private String balanceKey(Attempt a, String reviewType) {
        if (a.contestId != null)
            return cat.contests.get(a.contestId).get("is_submission_free").getAsBoolean() ? null : "ContestReview:" + a.contestId;
        if (a.auditionId != null)
            return cat.auditions.get(a.auditionId).get("is_submission_free").getAsBoolean() ? null : "AuditionReview:" + a.auditionId;
        return reviewType;
    }

    /** GET user/.../submittotsm: allowed while the review balance (or a free event) covers it. */
    JsonObject submitAllowed(User user, String attemptId, String kind, String reviewType) {
        Attempt a = attempt(user, attemptId, kind);
        if (a.contestId != null && !live(cat.contests.get(a.contestId)))
            throw new ApiError(16080201, "Contest not live");
        String key = balanceKey(a, reviewType);
        JsonObject out = new JsonObject();
        out.addProperty("ok", key == null || user.reviews.getOrDefault(key, 0) > 0);
        return out;
    }

    /** GET user/.../attempt/url: upload URLs for the declared files; the same declarations keep the same token. */
    JsonObject submitUrls(User user, Map<String, String> q, String kind, String base) {
        Attempt a = attempt(user, q.get("attempt_id"), kind);
        Map<String, String> declared = new HashMap<>();
        declared.put("media", q.get("media_content_length") + "/" + q.get("media_hash"));
        declared.put("meta", q.get("meta_content_length") + "/" + q.get("meta_hash"));
        declared.put("raw", q.get("raw_recording_content_length") + "/" + q.get("raw_recording_hash"));
        Upload u = a.upload;
        if (u == null || u.expires < System.currentTimeMillis() || !u.declared.equals(declared)) {
            if (u != null)
                uploads.remove(u.token);
            u = new Upload();
            u.declared.putAll(declared);
            u.attempt = a;
            a.upload = u;
            uploads.put(u.token, u);
        }
        a.reviewType = q.get("review_type");
        JsonObject out = new JsonObject();
        out.addProperty("token", u.token);
        out.addProperty("media_url", base + "/uploads/" + u.token + "/media");
        out.addProperty("meta_url", base + "/uploads/" + u.token + "/meta");
        out.addProperty("raw_recording_url", base + "/uploads/" + u.token + "/raw");
        out.addProperty("expiry_in_sec", (int) ((u.expires - System.currentTimeMillis()) / 1000));
        if (a.contestId != null)
            out.addProperty("share_url", base + "/files/share/" + a.id + ".html");
        return out;
    }

    /** PUT of one uploaded part; false when the token or part is unknown. */
    boolean receive(String token, String part, byte[] data) {
        Upload u = uploads.get(token);
        if (u == null || !u.declared.containsKey(part))
            return false;
        u.received.put(part, data.length + "/" + Catalogue.md5(data));
        return true;
    }

    /** POST user/.../attempt/verify: every part received as declared; then the review balance is spent. */
    void verify(User user, String token, String kind) {
        Upload u = token == null ? null : uploads.get(token);
        if (u == null || u.expires < System.currentTimeMillis() || !user.attempts.containsKey(u.attempt.id))
            throw new ApiError(16081806, "Attempt token expired");
        Attempt a = attempt(user, u.attempt.id, kind);
        for (Map.Entry<String, String> d : u.declared.entrySet()) {
            String got = u.received.get(d.getKey());
            String[] want = d.getValue().split("/", 2);
            if (got == null || !got.startsWith(want[0] + "/"))
                throw new ApiError(16081807, "Content size differs from the declared size");
            if (!got.equals(d.getValue()))
                throw new ApiError(16081808, "Content hash changed");
        }
        String key = balanceKey(a, a.reviewType);
        if (key != null) {
            int left = user.reviews.getOrDefault(key, 0);
            if (left <= 0)
                throw new ApiError(16081805, "Upload limit reached");
            user.reviews.put(key, left - 1);
        }
        a.verifiedAt = System.currentTimeMillis();
        uploads.remove(u.token);
    }

    /** GET user/attempt/submits, user/contest/attempt/submits, user/audition/attempt/submits. */
    JsonObject submits(User user, String kind, String schoolId) {
        JsonArray list = new JsonArray();
        for (Attempt a : user.attempts.values()) {
            if (a.verifiedAt == 0 || !a.kind.equals(kind))
                continue;
            JsonObject s = new JsonObject();
            s.addProperty("attempt_id", a.id);
            s.add("score", a.score.deepCopy());
            s.addProperty("attempt_time", rfc3339(a.time));
            s.addProperty("is_reviewed", false);
            s.addProperty("comment", "");
            s.addProperty("review_url", "");
            s.addProperty("review_type", a.reviewType);
            s.addProperty("review_type_name", reviewTypeName(a.reviewType));
            if ("curriculum".equals(kind)) {
                String levelId = user.curricula.get(a.curriculumId).levelId;
                if (schoolId != null && !schoolId.equals(cat.schoolOfLevel(levelId)))
                    continue;
                JsonObject stage = cat.stageOfLevel(levelId);
                s.add("stage_id", stage.get("id"));
                s.add("stage_display_name", stage.get("display_name"));
                s.addProperty("song_title", referenceTitle(a));
            } else {
                JsonObject event = "contest".equals(kind) ? cat.contests.get(a.contestId) : cat.auditions.get(a.auditionId);
                s.add("contest".equals(kind) ? "contest_id" : "audition_id", event.get("id"));
                s.add("contest".equals(kind) ? "contest_name" : "audition_name", event.get("display_name"));
                s.addProperty("song_id", a.songId);
                s.add("song_title", cat.songs.get(a.songId).get("title"));
            }
            list.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("submits", list);
        return out;
    }

    private String referenceTitle(Attempt a) {
        switch (a.referenceType) {
            case "Song_Perform":
                return str(cat.songs.get(a.referenceId), "title");
            case "Song_Section":
                return str(cat.sectionSong.get(a.referenceId), "title") + " - " + str(cat.sections.get(a.referenceId), "title");
            case "Lesson_Exercise":
                return str(cat.exercises.get(a.referenceId), "name");
            default:
                return str(cat.sightReadings.get(a.referenceId), "name");
        }
    }

    /** "CurriculamLineReview" reads "Line Review". */
    private static String reviewTypeName(String type) {
        return type == null ? "" : type.replace("Curriculam", "").replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    // ---- purchases

    /** GET inapppurchase/product. */
    JsonObject products(String type, String contestId, String base) {
        JsonArray list = new JsonArray();
        for (JsonObject p : objects(cat.root, "products")) {
            if (type != null && !type.equals(str(p, "type")))
                continue;
            if (contestId != null) {
                boolean match = false;
                for (JsonObject u : objects(p, "unlock_info"))
                    match |= contestId.equals(str(u, "contest_id"));
                if (!match)
                    continue;
            }
            list.add(p.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("products", Catalogue.absolute(list, base));
        return out;
    }

    /** POST inapppurchase: a token that the store's purchase must carry as its developer payload. */
    JsonObject initPurchase(User user, String productId) {
        if (productId == null || !cat.products.containsKey(productId))
            throw new ApiError(1000, "Unknown product " + productId);
        String token = UUID.randomUUID().toString();
        purchaseTokens.put(token, new String[]{user.id, productId});
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        return out;
    }

    /**
     * POST inapppurchase/verify: a purchase counts only when its receipt names a product this
     * server started a purchase of for this user, with the token it issued. The account that bought
     * it may verify an owned purchase again (a restore); it is granted once.
     */
    void verifyPurchase(User user, JsonObject body) {
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(str(body, "receipt")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(15040303, "Unreadable receipt");
        }
        if (receipt.has("purchaseState") && receipt.get("purchaseState").getAsInt() != 0)
            throw new ApiError(15040304, "Purchase cancelled or refunded");
        String payload = str(receipt, "developerPayload");
        String[] issued = payload == null ? null : purchaseTokens.get(payload);
        if (issued == null || !issued[0].equals(user.id) || !issued[1].equals(str(receipt, "productId")))
            throw new ApiError(15040303, "Purchase was not started by this account");
        if (usedPurchaseTokens.add(payload))
            grant(user, cat.products.get(issued[1]), true);
    }

    /** POST inapppurchase/purchase: buys a product with credits, at its price (in credits, as the client lists it). */
    void buyWithCredits(User user, String productId) {
        JsonObject product = productId == null ? null : cat.products.get(productId);
        if (product == null || "Credit".equals(str(product, "type")))
            throw new ApiError(1000, "Product cannot be bought with credits");
        long cost = product.get("discounted_price").getAsLong();
        if (cost > user.credits)
            throw new ApiError(1000, "Not enough credits");
        user.credits -= cost;
        grant(user, product, false);
    }

    private void grant(User user, JsonObject product, boolean paid) {
        for (JsonObject u : objects(product, "unlock_info")) {
            String type = str(u, "type");
            int reviews = u.has("number_of_review") ? u.get("number_of_review").getAsInt() : 0;
            switch (type) {
                case "Credit":
                    if (paid)
                        user.credits += u.get("credit").getAsLong();
                    break;
                case "Subscription":
                case "ComboSubscription":
                    user.subscribedUntil = Math.max(user.subscribedUntil, System.currentTimeMillis()) + 30L * 24 * 3600_000L;
                    break;
                case "ContestReview":
                    user.reviews.merge("ContestReview:" + str(u, "contest_id"), reviews, Integer::sum);
                    break;
                case "AuditionReview":
                    user.reviews.merge("AuditionReview:" + str(u, "audition_id"), reviews, Integer::sum);
                    break;
                default:
                    user.reviews.merge(type, reviews, Integer::sum);
                    break;
            }
        }
    }

    /** POST promocode/redeem: a code of the catalogue's promo_codes, once per account, adds its credits. */
    JsonObject redeem(String code, String bearer) {
        JsonObject promo = null;
        for (JsonObject p : objects(cat.root, "promo_codes"))
            if (str(p, "code").equalsIgnoreCase(code == null ? "" : code.trim()))
                promo = p;
        if (promo == null)
            throw new ApiError(22020201, "Promo code not found");
        User user = user(bearer);
        if (!user.redeemed.add(str(promo, "code")))
            throw new ApiError(22020205, "Promo code already redeemed");
        user.credits += promo.get("credit").getAsLong();
        JsonObject unlock = new JsonObject();
        unlock.addProperty("type", "Credit");
        unlock.addProperty("number_of_review", 0);
        unlock.add("credit", promo.get("credit"));
        JsonObject info = new JsonObject();
        info.add("title", promo.get("title"));
        info.add("description", promo.get("description"));
        info.add("unlock_info", unlock);
        JsonArray list = new JsonArray();
        list.add(info);
        JsonObject out = new JsonObject();
        out.add("redeem_info", list);
        return out;
    }

    // ---- helpers

    private JsonObject lesson(JsonObject level, String lessonId) {
        JsonObject lesson = find(level, "lessons", lessonId);
        if (lesson == null)
            throw new ApiError(1000, "Lesson not in level");
        return lesson;
    }

    private static JsonObject find(JsonObject parent, String key, String id) {
        for (JsonObject o : objects(parent, key))
            if (id != null && id.equals(str(o, "id")))
                return o;
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array)
            if (e.getAsString().equals(value))
                return true;
        return false;
    }

    static String rfc3339(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
