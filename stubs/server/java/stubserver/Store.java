package stubserver;

/*
 * Stand-in for the app's server, which can't be had: the in-memory data and every action.
 * The data is loaded from /stubserver/seed.json (class path) and grown in code by a fixed recipe
 * (seed "generate": more posts and questions, so that lists fill several pages). Writes change
 * the data for the rest of the run. One synchronized entry point, call(), keeps it thread-safe.
 * Conventions: users are named by `uid` (no token); lists page by `p` (1-based, 20 a page,
 * search 10); `stm_code` is a snapshot cursor (the store's change counter when page 1 was read:
 * later pages leave out what was added since); image and page URLs start with "{base}", which
 * StubServer makes absolute. Key names follow the app's beans (src/main/java com.manager.dao,
 * com.manager.v3.bean, com.manager.beans) and ref/api.md.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    /** A refused request: StubServer answers isError 1 with this message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String message) {
            super(message, null, false, false);
        }
    }

    /** The request's parameters (query and body merged). */
    static final class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        /** The first non-empty value among the keys, trimmed, or "". */
        String s(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, i("p", 1));
        }
    }

    // ------------------------------------------------------------ entities (keys of seed.json)

    static final class User {
        int id, user_identity, is_expert, money, credit, today_credit;
        String user_login, password, display_name, user_email = "", avatar, description = "", occupation_id = "",
                auth_info = "", platform = "", openid = "";
        List<Map<String, String>> expert_info = new ArrayList<>(), user_domain = new ArrayList<>();
        Set<Integer> tags = new LinkedHashSet<>(), rules_done = new LinkedHashSet<>();
    }

    static final class Post {
        int id, author, hits, shares, tag_id, cate_id, seq;
        String title, excerpt, content, thumb, date;
        List<String> words = new ArrayList<>();
    }

    static final class Question {
        int id, user_id, views, offer_reward, cate_id, tag_id, flag, seq;
        String title, content = "", date, object_type = "", object_id = "", thumb = "";
        Set<Integer> followers = new LinkedHashSet<>();
    }

    /** An answer, or (aid != 0) a reply to answer aid. Answers and replies share one id space. */
    static final class Answer {
        int id, qid, aid, user_id;
        String content, date;
        Set<Integer> digs = new LinkedHashSet<>();
    }

    static final class Invite {
        int id, qid, uid, from_uid, is_read;
        String date;
    }

    static final class Wiki {
        int id, author, tag_id, shares, popular, hot, seq;
        String words_name, summary, thumb, date;
        List<Map<String, String>> atts = new ArrayList<>();
        List<String> relate_words = new ArrayList<>();
    }

    /** A comment on a post, wiki entry or topic; parent != 0 makes it a reply (to user replyto). */
    static final class Comment {
        int id, object_id, user_id, parent, replyto;
        String type, content, date;
        Set<String> digs = new LinkedHashSet<>();
    }

    static final class Topic {
        int id, tag_id, today_num, seq;
        String title, excerpt, introduction, pic, date;
        List<Integer> posts = new ArrayList<>(), asks = new ArrayList<>(), wikis = new ArrayList<>();
    }

    static final class Tag {
        int id, parent, canModify;
        String tag_name, tag_icon;
    }

    static final class Msg {
        int id, uid, from_uid, is_read, deleted;
        String msg_type, title, content, object_type = "", object_id = "", object_title = "", date;
    }

    static final class MsgGroup {
        int id;
        String msg_type, msg_name, msg_icon, remind_type;
    }

    static final class Rule {
        int id, credit, gold, daily;
        String action, rule_name, rule_icon, rule_description;
    }

    static final class Level {
        String level, gname;
        int low_credit;
    }

    static final class Occupation {
        String occupation_id, occupation, icon, description;
    }

    static final class Fav {
        int uid, object_id;
        String type, date;
    }

    static final class Follow {
        int uid, follow_uid;
    }

    static final class Subject {
        String s;
        int tag, cate, ask_cate;
    }

    static final class Generate {
        int posts, questions;
        List<Subject> subjects = new ArrayList<>();
        List<String> post_patterns = new ArrayList<>(), question_patterns = new ArrayList<>();
        List<Integer> authors = new ArrayList<>(), askers = new ArrayList<>(), answerers = new ArrayList<>();
    }

    static final class Seed {
        List<User> users;
        List<Post> posts;
        List<Question> questions;
        List<Answer> answers;
        List<Invite> invites;
        List<Wiki> words;
        List<Comment> comments;
        List<Topic> topics;
        List<Tag> tags;
        List<Msg> messages;
        List<MsgGroup> msg_groups;
        List<Rule> credit_rules;
        List<Level> levels;
        List<Occupation> occupations;
        List<Fav> favorites;
        List<Follow> follows;
        JsonArray focus_post, focus_ask, yiyan, ask_categories;
        JsonObject app_start_ad, offer_reward;
        Generate generate;
    }

    // ------------------------------------------------------------ state

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE = 20, SEARCH_PAGE = 10;

    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final Map<Integer, Answer> answers = new LinkedHashMap<>();
    private final Map<Integer, Wiki> words = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Tag> tags = new LinkedHashMap<>();
    private final Map<Integer, Msg> msgs = new LinkedHashMap<>();
    private final Map<Integer, Rule> rules = new LinkedHashMap<>();
    private final List<Invite> invites;
    private final List<Fav> favs;
    private final List<Follow> follows;
    private final List<Map<String, String>> feedbacks = new ArrayList<>(), resets = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Function<Req, Object>> actions = new LinkedHashMap<>();
    /** Change counter: every created item takes the next value; stm_code cursors are its values. */
    private int seq;

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("stub server: /stubserver/seed.json is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(r, Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store(Seed s) {
        seed = s;
        s.users.forEach(u -> users.put(u.id, u));
        s.tags.forEach(t -> tags.put(t.id, t));
        s.posts.forEach(p -> posts.put(p.id, p));
        s.questions.forEach(q -> questions.put(q.id, q));
        s.answers.forEach(a -> answers.put(a.id, a));
        s.words.forEach(w -> words.put(w.id, w));
        s.comments.forEach(c -> comments.put(c.id, c));
        s.topics.forEach(t -> topics.put(t.id, t));
        s.messages.forEach(m -> msgs.put(m.id, m));
        s.credit_rules.forEach(r -> rules.put(r.id, r));
        invites = new ArrayList<>(s.invites);
        favs = new ArrayList<>(s.favorites);
        follows = new ArrayList<>(s.follows);
        generate(s.generate);
        posts.values().forEach(p -> p.seq = ++seq);
        questions.values().forEach(q -> q.seq = ++seq);
        words.values().forEach(w -> w.seq = ++seq);
        topics.values().forEach(t -> t.seq = ++seq);
        register();
    }

    /** More posts and questions (with some answers) from subjects x title patterns; same every run. */
    private void generate(Generate g) {
        LocalDateTime t0 = LocalDateTime.of(2024, 6, 20, 21, 0);
        for (int i = 0; i < g.posts; i++) {
            Subject sub = g.subjects.get(i % g.subjects.size());
            Post p = new Post();
            p.id = nextId(posts);
            p.title = g.post_patterns.get(i / g.subjects.size() % g.post_patterns.size()).replace("{s}", sub.s);
            p.excerpt = "关于" + sub.s + "的经验与思考：从常见误区讲起，再给出几条能马上用上的做法。";
            p.content = "<p>" + p.excerpt + "</p><p>第一，先弄清目标；第二，拆成小步；第三，定期复盘。</p>";
            p.thumb = "{base}/img/post" + p.id + ".png";
            p.author = g.authors.get(i % g.authors.size());
            p.date = t0.minusHours(5L * i + 1).format(FMT);
            p.hits = (i * 37) % 500 + 20;
            p.shares = i % 7;
            p.tag_id = sub.tag;
            p.cate_id = sub.cate;
            if (words.values().stream().anyMatch(w -> w.words_name.equals(sub.s))) p.words.add(sub.s);
            posts.put(p.id, p);
        }
        for (int i = 0; i < g.questions; i++) {
            Subject sub = g.subjects.get((i + 3) % g.subjects.size());
            Question q = new Question();
            q.id = nextId(questions);
            q.title = g.question_patterns.get(i / g.subjects.size() % g.question_patterns.size()).replace("{s}", sub.s);
            q.content = "最近在" + sub.s + "上遇到困难，想听听大家的建议。";
            q.user_id = g.askers.get(i % g.askers.size());
            q.date = t0.minusHours(7L * i + 3).format(FMT);
            q.views = (i * 53) % 300 + 10;
            q.offer_reward = i % 4 == 0 ? 10 : 0;
            q.cate_id = sub.ask_cate;
            q.tag_id = sub.tag;
            q.flag = i % 5 == 0 ? 1 : 0;
            questions.put(q.id, q);
            if (i % 3 != 2) {
                Answer a = new Answer();
                a.id = nextId(answers);
                a.qid = q.id;
                a.user_id = g.answerers.get(i % g.answerers.size());
                a.content = "说说我的做法：" + sub.s + "最重要的是坚持和复盘，先从每天一小步开始。";
                a.date = t0.minusHours(7L * i + 1).format(FMT);
                answers.put(a.id, a);
            }
        }
    }

    synchronized Object call(String action, Req r) {
        if (action == null || action.trim().isEmpty()) throw new ApiError("缺少参数 action");
        Function<Req, Object> f = actions.get(action.trim());
        if (f == null) throw new ApiError("未知的 action: " + action);
        return f.apply(r);
    }

    /** Bytes of an uploaded avatar served as /img/NAME.png, or null. */
    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private void on(String names, Function<Req, Object> f) {
        for (String n : names.split(" ")) actions.put(n, f);
    }

    private void register() {
        // posts and feeds (api.md 5.1)
        on("newposts", r -> feed(r, sorted(posts.values(), null), "post_list"));
        on("weektop", r -> feed(r, topByHits(14), "post_list"));
        on("monthtop", r -> feed(r, topByHits(30), "post_list"));
        on("alltop", r -> feed(r, topByHits(Integer.MAX_VALUE), "post_list"));
        on("category branch", this::category);
        on("focus", r -> m("thumbnails", "ask".equals(r.s("type")) ? seed.focus_ask : seed.focus_post));
        on("yiyan", r -> seed.yiyan);
        on("search", this::search);
        // Q&A (5.2)
        on("ask", this::ask);
        on("ask_top_user", r -> m("top_users", list(sortedBy(users.values(), u -> -u.money), this::topUser)));
        on("ask_top_expert", r -> m("top_experts", list(sortedBy(filter(users.values(),
                u -> u.user_identity == 10 || u.is_expert == 1), u -> -answersBy(u.id).size()), this::topUser)));
        on("my_question", this::myQuestion);
        on("my_answer", this::myAnswer);
        on("my_follow_question", this::myFollowQuestion);
        on("pub_answer", this::pubAnswer);
        on("answer_reply_list", this::answerReplyList);
        on("reply_answer", this::replyAnswer);
        on("invite_me_to_answer", this::inviteMe);
        on("inviteask_set_isread", this::inviteRead);
        // comments (5.3, 6)
        on("comment_view", this::commentView);
        on("reply", this::reply);
        on("pub_comment", this::pubComment);
        on("comment_list", this::commentList);
        on("comment_praise", this::praise);
        on("my_comments", this::myComments);
        on("comment_me", this::commentMe);
        // favourites, topics, subscriptions, tags (5.4)
        on("my_favorites", this::myFavorites);
        on("fav_add", r -> fav(r, true));
        on("fav_del", r -> fav(r, false));
        on("myfav_topic", r -> paged(r, PAGE, favsOf(me(r, "uid").id, "special"), f -> topicItem(topics.get(f.object_id), me(r, "uid"))));
        on("topic_fav", r -> topicFav(r, true));
        on("topic_fav_cancel", r -> topicFav(r, false));
        on("topic_detail", this::topicDetail);
        on("topic_list", this::topicList);
        on("custom_index", this::customIndex);
        on("tags", this::tagsAction);
        on("custom_tags", this::customTags);
        on("sub_tags", this::subTags);
        // users, profile, credit (5.5)
        on("login", this::login);
        on("three_login", this::threeLogin);
        on("user_info", this::userInfo);
        on("follow_user", r -> follow(r, true));
        on("unfollow_user", r -> follow(r, false));
        on("my_fans", this::myFans);
        on("my_follow", this::myFollow);
        on("my_posts", this::myPosts);
        on("my_baikes", this::myBaikes);
        on("user_credit_level", this::creditLevel);
        on("daily_credits", this::dailyCredits);
        on("credit_view", this::creditView);
        on("occupations", r -> seed.occupations);
        on("set_occupation", this::setOccupation);
        on("edit_profile", this::editProfile);
        on("edit_expertinfo", this::editExpertInfo);
        on("setavatar", this::setAvatar);
        on("bind_phone", this::bindPhone);
        on("edit_password", this::editPassword);
        on("reset_password", this::resetPassword);
        on("feedback", this::feedback);
        // messages (5.6)
        on("user_msg_hub", this::msgHub);
        on("usermsg_del_hub", this::msgHubDelete);
        on("user_msg", this::userMsg);
        on("usermsg_set_isread", this::msgRead);
        // details and the rest (6)
        on("app_start", this::ad);
        on("post_detail", this::postDetail);
        on("question_detail", this::questionDetail);
        on("wiki_detail", this::wikiDetail);
        on("wiki_index", r -> m("popular_words", list(filter(words.values(), w -> w.popular == 1), this::wikiShort),
                "hot_words", list(filter(words.values(), w -> w.hot == 1), this::wikiItem)));
        on("follow_question", r -> followQuestion(r, true));
        on("unfollow_question", r -> followQuestion(r, false));
        on("dig_answer", this::digAnswer);
        on("pub_question", this::pubQuestion);
        on("ask_category", r -> seed.ask_categories);
        on("ask_offerareward", r -> offer(viewer(r)));
        on("invite_user", this::inviteUser);
        on("hot_search", r -> list(filter(words.values(), w -> w.popular == 1 || w.hot == 1),
                w -> m("id", str(w.id), "title", w.words_name, "words_name", w.words_name, "type", "words")));
        on("pinyin_search", this::pinyinSearch);
    }

    // ------------------------------------------------------------ helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static <T> List<Object> list(Collection<T> c, Function<T, Object> f) {
        return c.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> filter(Collection<T> c, Predicate<T> keep) {
        return c.stream().filter(keep).collect(Collectors.toList());
    }

    static <T> List<T> sortedBy(Collection<T> c, Function<T, Integer> key) {
        List<T> l = new ArrayList<>(c);
        l.sort(Comparator.comparing(key));
        return l;
    }

    static String str(Object o) {
        return String.valueOf(o);
    }

    static String now() {
        return LocalDateTime.now().format(FMT);
    }

    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]+>", "").trim();
    }

    static <T> int nextId(Map<Integer, T> m) {
        return m.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    static int pages(int n, int size) {
        return (n + size - 1) / size;
    }

    static <T> List<T> slice(List<T> l, int p, int size) {
        int from = Math.min(l.size(), (p - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    /** {cur_page, total_page, key: [page p]} */
    <T> Map<String, Object> paged(Req r, int size, List<T> all, String key, Function<T, Object> f) {
        return m("cur_page", r.page(), "total_page", pages(all.size(), size), key, list(slice(all, r.page(), size), f));
    }

    /** A bare list (no paging fields) of page p. */
    <T> List<Object> paged(Req r, int size, List<T> all, Function<T, Object> f) {
        return list(slice(all, r.page(), size), f);
    }

    /** The snapshot a list is read at: stm_code when given on a later page, else the current counter. */
    int cursor(Req r) {
        int given = r.i("stm_code", 0);
        return r.page() > 1 && given > 0 ? given : seq;
    }

    /** Newest first (date, then id); with a predicate, only the matching posts. */
    List<Post> sorted(Collection<Post> c, Predicate<Post> keep) {
        List<Post> l = new ArrayList<>(keep == null ? c : filter(c, keep));
        l.sort(Comparator.comparing((Post p) -> p.date).thenComparing(p -> p.id).reversed());
        return l;
    }

    /** The newest n posts, most read first. */
    List<Post> topByHits(int n) {
        List<Post> l = new ArrayList<>(slice(sorted(posts.values(), null), 1, n));
        l.sort(Comparator.comparing((Post p) -> -p.hits));
        return l;
    }

    Map<String, Object> feed(Req r, List<Post> l, String key) {
        int cur = cursor(r);
        Map<String, Object> d = paged(r, PAGE, filter(l, p -> p.seq <= cur), key, this::postItem);
        d.put("stm_code", str(cur));
        return d;
    }

    /** The user named by the parameter; refused when missing or unknown. */
    User me(Req r, String... keys) {
        String[] names = keys.length == 0 ? new String[] {"uid"} : keys;
        String id = r.s(names);
        if (id.isEmpty()) throw new ApiError(names[0].equals("uid") ? "请先登录（缺少 uid）" : "缺少参数 " + names[0]);
        try {
            User u = users.get(Integer.parseInt(id));
            if (u != null) return u;
        } catch (NumberFormatException ignored) {
            // unknown
        }
        throw new ApiError("用户不存在");
    }

    /** The user named by uid when there is one, else null. */
    User viewer(Req r, String... keys) {
        try {
            return users.get(Integer.parseInt(r.s(keys.length == 0 ? new String[] {"uid"} : keys)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User user(int id) {
        User u = users.get(id);
        if (u != null) return u;
        User none = new User(); // a deleted or unknown author
        none.id = id;
        none.user_login = none.display_name = "匿名";
        none.avatar = "{base}/img/avatar_none.png";
        return none;
    }

    int id(Req r, String... keys) {
        try {
            return Integer.parseInt(r.s(keys));
        } catch (NumberFormatException e) {
            throw new ApiError("缺少参数 " + keys[0]);
        }
    }

    static String need(Req r, String what, String... keys) {
        String v = r.s(keys);
        if (v.isEmpty()) throw new ApiError(what + "不能为空");
        return v;
    }

    /** Adds user_id, display_name, user_login, user_avatar, user_identity of a user to a map. */
    Map<String, Object> withUser(Map<String, Object> map, int uid) {
        User u = user(uid);
        map.put("user_id", str(u.id));
        map.put("display_name", u.display_name);
        map.put("user_login", u.user_login);
        map.put("user_avatar", u.avatar);
        map.put("user_identity", u.user_identity);
        return map;
    }

    /** Credit and gold for the first time a rule is met; [] afterwards. Shape of data.creditAndGold. */
    List<Object> award(User u, String action) {
        Rule rule = rules.values().stream().filter(x -> x.action.equals(action)).findFirst().orElse(null);
        if (rule == null || !u.rules_done.add(rule.id)) return new ArrayList<>();
        u.credit += rule.credit;
        u.today_credit += rule.credit;
        u.money += rule.gold;
        return new ArrayList<>(List.of(m("add_credit", rule.credit, "add_gold", rule.gold,
                "tips", rule.rule_name + "，积分+" + rule.credit + (rule.gold > 0 ? "，金币+" + rule.gold : ""))));
    }

    void notify(int to, int from, String type, String title, String content, String objType, String objId, String objTitle) {
        if (to == from || !users.containsKey(to)) return;
        Msg m = new Msg();
        m.id = nextId(msgs);
        m.uid = to;
        m.from_uid = from;
        m.msg_type = type;
        m.title = title;
        m.content = content;
        m.object_type = objType;
        m.object_id = objId;
        m.object_title = objTitle;
        m.date = now();
        msgs.put(m.id, m);
    }

    String tagName(int id) {
        Tag t = tags.get(id);
        return t == null ? "" : t.tag_name;
    }

    /** The tag and its ancestors. */
    List<Integer> tagChain(int id) {
        List<Integer> chain = new ArrayList<>();
        for (Tag t = tags.get(id); t != null && !chain.contains(t.id); t = tags.get(t.parent)) chain.add(t.id);
        return chain;
    }

    long commentCount(String type, int id) {
        return comments.values().stream().filter(c -> c.type.equals(type) && c.object_id == id).count();
    }

    List<Fav> favsOf(int uid, String type) {
        List<Fav> l = filter(favs, f -> f.uid == uid && (type.isEmpty() || f.type.equals(type)));
        l.sort(Comparator.comparing((Fav f) -> f.date).reversed());
        return l;
    }

    Fav findFav(int uid, String type, int id) {
        return favs.stream().filter(f -> f.uid == uid && f.type.equals(type) && f.object_id == id).findFirst().orElse(null);
    }

    long favCount(String type, int id) {
        return favs.stream().filter(f -> f.type.equals(type) && f.object_id == id).count();
    }

    boolean follows(int uid, int other) {
        return follows.stream().anyMatch(f -> f.uid == uid && f.follow_uid == other);
    }

    List<Answer> answersOf(int qid) {
        List<Answer> l = filter(answers.values(), a -> a.aid == 0 && a.qid == qid);
        l.sort(Comparator.comparing((Answer a) -> -a.digs.size()).thenComparing(a -> a.date));
        return l;
    }

    List<Answer> answersBy(int uid) {
        return filter(answers.values(), a -> a.aid == 0 && a.user_id == uid);
    }

    List<Answer> repliesOf(int aid) {
        return filter(answers.values(), a -> a.aid == aid);
    }

    Answer lastAnswer(int qid) {
        return answersOf(qid).stream().max(Comparator.comparing((Answer a) -> a.date).thenComparingInt(a -> a.id)).orElse(null);
    }

    Post post(Req r) {
        Post p = posts.get(r.i("post_id", r.i("id", r.i("object_id", -1))));
        if (p == null) throw new ApiError("文章不存在");
        return p;
    }

    Question question(Req r) {
        Question q = questions.get(r.i("qid", r.i("post_id", r.i("id", r.i("object_id", -1)))));
        if (q == null) throw new ApiError("问题不存在");
        return q;
    }

    /** A wiki entry by id or by words_name. */
    Wiki wiki(String idOrName) {
        for (Wiki w : words.values()) if (str(w.id).equals(idOrName) || w.words_name.equalsIgnoreCase(idOrName)) return w;
        throw new ApiError("词条不存在");
    }

    // ------------------------------------------------------------ item shapes

    /** A post in a list (Main_Model_List, with the Ad fields). */
    Map<String, Object> postItem(Post p) {
        return m("ID", str(p.id), "post_title", p.title, "post_thumbnail", p.thumb, "post_excerpt", p.excerpt,
                "hits_count", str(p.hits), "comment_count", str(commentCount("post", p.id)), "tag_name", tagName(p.tag_id),
                "post_date", p.date, "cate_id", str(p.cate_id), "type", "", "content_type", "post",
                "ad_url", "", "ad_title", "", "ad_note", "", "ad_pic", "");
    }

    /** A question in a list (com.manager.dao.Question, with the Ad fields). */
    Map<String, Object> questionItem(Question q) {
        Answer last = lastAnswer(q.id);
        User u = user(q.user_id);
        Map<String, Object> map = withUser(m("id", str(q.id), "q_title", q.title, "q_content", q.content,
                "create_time", q.date, "view_count", q.views, "answer_count", answersOf(q.id).size(),
                "answer", last == null ? "" : plain(last.content), "answer_time", last == null ? "" : last.date,
                "offer_reward", q.offer_reward, "thumbnail", q.thumb, "avatar_url", u.avatar,
                "type", q.object_type, "object_id", q.object_id), last == null ? q.user_id : last.user_id);
        String objTitle = objectTitle(q.object_type, q.object_id);
        map.put("object_name", objTitle);
        map.put("object_title", objTitle);
        map.putAll(m("content_type", "", "ad_url", "", "ad_title", "", "ad_note", "", "ad_pic", ""));
        return map;
    }

    String objectTitle(String type, String id) {
        try {
            if ("post".equals(type)) return posts.get(Integer.parseInt(id)).title;
            if ("wiki".equals(type) || "words".equals(type)) return wiki(id).words_name;
        } catch (RuntimeException ignored) {
            // no such object
        }
        return "";
    }

    /** Follow_questions: my questions, followed questions. */
    Map<String, Object> questionShort(Question q) {
        return m("id", str(q.id), "q_title", q.title, "create_time", q.date, "view_count", str(q.views),
                "answer_count", str(answersOf(q.id).size()));
    }

    Map<String, Object> relQuestion(Question q) {
        Answer last = lastAnswer(q.id);
        return withUser(m("id", str(q.id), "q_title", q.title, "answer", last == null ? "" : plain(last.content),
                "answer_time", last == null ? "" : last.date, "answer_count", answersOf(q.id).size(),
                "view_count", str(q.views)), last == null ? q.user_id : last.user_id);
    }

    Map<String, Object> wikiShort(Wiki w) {
        return m("id", str(w.id), "words_name", w.words_name, "thumbnail", w.thumb);
    }

    /** Wiki entry in lists (hot words, my_baikes, search). */
    Map<String, Object> wikiItem(Wiki w) {
        return m("id", str(w.id), "words_name", w.words_name, "summary", w.summary, "thumbnail", w.thumb,
                "relate_words", list(w.relate_words, n -> m("words_name", n)));
    }

    Map<String, Object> topUser(User u) {
        return m("user_id", str(u.id), "display_name", u.display_name, "user_avatar", u.avatar, "user_login", u.user_login,
                "answer_num", str(answersBy(u.id).size()), "money", str(u.money), "user_identity", u.user_identity);
    }

    Map<String, Object> topicItem(Topic t, User viewer) {
        return m("id", str(t.id), "title", t.title, "excerpt", t.excerpt, "introduction", t.introduction, "pic", t.pic,
                "pic_share", t.pic, "topic_permalink", "{base}/page/topic" + t.id, "dateline", t.date,
                "comment_count", (int) commentCount("topic", t.id), "fav_count", (int) favCount("special", t.id),
                "has_fav", viewer != null && findFav(viewer.id, "special", t.id) != null ? 1 : 0);
    }

    /** NewTag */
    Map<String, Object> tagItem(Tag t, User u) {
        return m("id", str(t.id), "tag_id", str(t.id), "tag_name", t.tag_name, "tag_icon", t.tag_icon,
                "canModify", t.canModify, "is_selected", u != null && u.tags.contains(t.id) ? 1 : 0);
    }

    /** The user profile (Login_Item_Bean), is_follow seen from viewer. */
    Map<String, Object> profile(User u, User viewer) {
        Level lv = level(u.credit);
        String occ = seed.occupations.stream().filter(o -> o.occupation_id.equals(u.occupation_id))
                .map(o -> o.occupation).findFirst().orElse("");
        long fans = follows.stream().filter(f -> f.follow_uid == u.id).count();
        long following = follows.stream().filter(f -> f.uid == u.id).count();
        Map<String, Object> count = m("article", str(filter(posts.values(), p -> p.author == u.id).size()),
                "comment", str(filter(comments.values(), c -> c.user_id == u.id).size()),
                "follow", str(following), "fans", str(fans),
                "question", str(filter(questions.values(), q -> q.user_id == u.id).size()),
                "answer", str(answersBy(u.id).size()),
                "question_follow", str(filter(questions.values(), q -> q.followers.contains(u.id)).size()),
                "comment_me", str(commentsOnMe(u.id).size()),
                "favorite_post", str(favsOf(u.id, "post").size()), "favorite_words", str(favsOf(u.id, "words").size()));
        return m("ID", str(u.id), "user_login", u.user_login, "display_name", u.display_name,
                "share_avatar", u.avatar, "original_avatar", u.avatar, "level", lv.level, "gname", lv.gname,
                "money", u.money, "credit", u.credit, "high_credit", highCredit(u.credit), "is_expert", u.is_expert,
                "fans_num", fans, "follow_num", following, "description", u.description, "user_email", u.user_email,
                "occupation", occ, "occupation_id", u.occupation_id, "auth_info", u.auth_info,
                "user_identity", u.user_identity, "is_follow", viewer != null && follows(viewer.id, u.id) ? 1 : 0,
                "user_count", count, "expert_info", u.expert_info, "user_domain", u.user_domain);
    }

    Level level(int credit) {
        Level best = seed.levels.get(0);
        for (Level l : seed.levels) if (credit >= l.low_credit) best = l;
        return best;
    }

    int highCredit(int credit) {
        for (Level l : seed.levels) if (l.low_credit > credit) return l.low_credit;
        return Math.max(1, seed.levels.get(seed.levels.size() - 1).low_credit * 2);
    }

    // ------------------------------------------------------------ 5.1 posts, feeds, search

    Object category(Req r) {
        int cate = r.i("cate_id", -1);
        List<Post> l = sorted(posts.values(), p -> p.cate_id == cate);
        if (l.isEmpty()) l = sorted(posts.values(), null); // a category this data does not know: the whole feed
        return feed(r, l, "question_list");
    }

    Object search(Req r) {
        String kw = need(r, "关键词", "keywords", "keyword").toLowerCase(Locale.ROOT);
        Predicate<String> hit = s -> s != null && s.toLowerCase(Locale.ROOT).contains(kw);
        List<Post> ps = sorted(posts.values(), p -> hit.test(p.title) || hit.test(p.excerpt));
        List<Wiki> ws = filter(words.values(), w -> hit.test(w.words_name) || hit.test(w.summary));
        List<Question> qs = filter(questions.values(), q -> hit.test(q.title) || hit.test(q.content));
        qs.sort(Comparator.comparing((Question q) -> q.date).reversed());
        List<Question> flagged = filter(questions.values(), q -> q.flag == 1);
        // the wiki page shows its list where `words` is there and its recommended words where
        // `hot_words` is: one or the other
        return m("posts", paged(r, SEARCH_PAGE, ps, this::postItem), "post_num", ps.size(),
                "words", ws.isEmpty() ? null : paged(r, SEARCH_PAGE, ws, this::wikiItem), "words_num", ws.size(),
                "questions", paged(r, SEARCH_PAGE, qs, this::questionItem), "question_num", qs.size(),
                "flag_questions", list(slice(flagged, 1, 3), this::questionItem),
                "hot_words", ws.isEmpty() ? list(filter(words.values(), w -> w.hot == 1), this::wikiItem) : null,
                "hot_posts", list(topByHits(Integer.MAX_VALUE).subList(0, 5), this::postItem),
                "cur_page", r.page(), "total_page", pages(Math.max(ps.size(), Math.max(ws.size(), qs.size())), SEARCH_PAGE));
    }

    Object pinyinSearch(Req r) {
        String kw = need(r, "关键词", "keywords", "keyword").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        words.values().stream().filter(w -> w.words_name.toLowerCase(Locale.ROOT).contains(kw))
                .forEach(w -> out.add(m("object_id", w.words_name, "type", "wiki", "title", w.words_name)));
        sorted(posts.values(), p -> p.title.toLowerCase(Locale.ROOT).contains(kw))
                .forEach(p -> out.add(m("object_id", str(p.id), "type", "post", "title", p.title)));
        questions.values().stream().filter(q -> q.title.toLowerCase(Locale.ROOT).contains(kw))
                .forEach(q -> out.add(m("object_id", str(q.id), "type", "ask", "title", q.title)));
        return out.subList(0, Math.min(10, out.size()));
    }

    Object ad(Req r) {
        return seed.app_start_ad;
    }

    Object postDetail(Req r) {
        Post p = post(r);
        User viewer = viewer(r);
        p.hits++;
        User a = user(p.author);
        Map<String, Object> the = m("has_fav", viewer != null && findFav(viewer.id, "post", p.id) != null ? 1 : 0,
                "ID", str(p.id), "post_title", p.title, "post_thumbnail", p.thumb, "post_smallthumbnail", p.thumb,
                "post_permalink", "{base}/page/post" + p.id, "post_excerpt", p.excerpt, "post_date", p.date,
                "post_content", p.content, "post_author", str(p.author), "author_name", a.display_name,
                "hits_count", str(p.hits), "share_count", str(p.shares), "comment_count", str(commentCount("post", p.id)),
                "fav_count", str(favCount("post", p.id)), "user_avatar", a.avatar, "user_identity", a.user_identity,
                "tag_name", tagName(p.tag_id));
        List<Wiki> ws = filter(words.values(), w -> p.words.contains(w.words_name));
        List<Post> rel = sorted(posts.values(), o -> o.id != p.id && (o.tag_id == p.tag_id || o.cate_id == p.cate_id));
        return m("thePost", the, "relate_questions", list(relatedQuestions(p), this::relQuestion),
                "post_words", list(ws, w -> m("words_name", w.words_name, "count", "1")),
                "post_words_card", list(ws, w -> m("id", str(w.id), "words_name", w.words_name, "summary", w.summary, "count", "1")),
                "relate_posts", list(slice(rel, 1, 5), this::postItem));
    }

    List<Question> relatedQuestions(Post p) {
        List<Question> l = filter(questions.values(), q -> ("post".equals(q.object_type) && q.object_id.equals(str(p.id)))
                || q.tag_id == p.tag_id);
        return slice(l, 1, 3);
    }

    // ------------------------------------------------------------ 5.2 Q&A

    /** offerareward: the seed's limits with the user's gold. */
    JsonObject offer(User u) {
        JsonObject o = seed.offer_reward.deepCopy();
        o.addProperty("my_gold", u == null ? 0 : u.money);
        return o;
    }

    Object ask(Req r) {
        String type = r.s("type");
        int cur = cursor(r);
        Function<Question, String> activity = q -> {
            Answer a = lastAnswer(q.id);
            return a != null && a.date.compareTo(q.date) > 0 ? a.date : q.date;
        };
        List<Question> all = filter(questions.values(), q -> q.seq <= cur);
        List<Question> l;
        if (type.equals("useful")) l = filter(all, q -> q.flag == 1);
        else if (type.equals("unanswer")) l = filter(all, q -> answersOf(q.id).isEmpty());
        else l = new ArrayList<>(all);
        // "all": latest activity (question or answer) first; the other tabs: newest question first
        Function<Question, String> key = type.isEmpty() || type.equals("all")
                ? q -> activity.apply(q) + "#" + (100000 + q.id) : q -> q.date + "#" + (100000 + q.id);
        l.sort(Comparator.comparing(key).reversed());
        Map<String, Object> d = paged(r, PAGE, l, "question_list", this::questionItem);
        d.put("stm_code", str(cur));
        d.put("all_questions_num", questions.size());
        d.put("flag_questions_num", filter(questions.values(), q -> q.flag == 1).size());
        d.put("new_questions_num", questions.size());
        d.put("un_questions_num", filter(questions.values(), q -> answersOf(q.id).isEmpty()).size());
        d.put("offerareward", offer(viewer(r)));
        return d;
    }

    Object myQuestion(Req r) {
        User u = me(r);
        List<Question> l = filter(questions.values(), q -> q.user_id == u.id);
        l.sort(Comparator.comparing((Question q) -> q.date).reversed());
        Map<String, Object> d = paged(r, PAGE, l, "my_questions", this::questionShort);
        d.put("my_questions_num", str(l.size()));
        return d;
    }

    Object myFollowQuestion(Req r) {
        User u = me(r);
        List<Question> l = filter(questions.values(), q -> q.followers.contains(u.id));
        Map<String, Object> d = paged(r, PAGE, l, "follow_questions", this::questionShort);
        d.put("follow_questions_num", str(l.size()));
        return d;
    }

    Object myAnswer(Req r) {
        User u = me(r);
        List<Answer> l = answersBy(u.id);
        l.sort(Comparator.comparing((Answer a) -> a.date).reversed());
        Map<String, Object> d = paged(r, PAGE, l, "my_answers", a -> {
            Question q = questions.get(a.qid);
            return m("qid", str(q.id), "q_title", q.title, "answer_time", a.date, "content", plain(a.content),
                    "view_count", str(q.views), "answer_count", str(answersOf(q.id).size()), "dig_count", a.digs.size());
        });
        d.put("my_answers_num", l.size());
        d.put("invite_me_to_answer", list(invitesOf(u.id), this::inviteItem));
        return d;
    }

    Object pubAnswer(Req r) {
        User u = me(r);
        Question q = question(r);
        String content = need(r, "回答", "content");
        Answer a = new Answer();
        a.id = nextId(answers);
        a.qid = q.id;
        a.user_id = u.id;
        a.content = content;
        a.date = now();
        answers.put(a.id, a);
        invites.stream().filter(i -> i.uid == u.id && i.qid == q.id).forEach(i -> i.is_read = 1);
        notify(q.user_id, u.id, "reply", "新回答", u.display_name + " 回答了你的问题《" + q.title + "》", "question", str(q.id), q.title);
        return m("id", str(a.id), "aid", str(a.id), "answer_count", answersOf(q.id).size(), "creditAndGold", award(u, "answer"));
    }

    Answer answer(Req r) {
        Answer a = answers.get(r.i("aid", r.i("id", -1)));
        if (a == null) throw new ApiError("回答不存在");
        return a;
    }

    Object answerReplyList(Req r) {
        Answer a = answer(r);
        if (a.aid != 0) a = answers.get(a.aid);
        List<Answer> replies = repliesOf(a.id);
        Map<String, Object> ans = withUser(m("aid", str(a.id), "content", a.content, "answer_time", a.date,
                "reply_count", str(replies.size())), a.user_id);
        return m("answer", ans, "cur_page", r.page(), "total_page", pages(replies.size(), PAGE),
                "replys", paged(r, PAGE, replies, x -> withUser(m("id", str(x.id), "content", x.content,
                        "reply_time", x.date), x.user_id)), "creditAndGold", new ArrayList<>());
    }

    Object replyAnswer(Req r) {
        User u = me(r);
        Answer target = answer(r);
        String content = need(r, "回复", "content");
        Answer x = new Answer();
        x.id = nextId(answers);
        x.aid = target.aid == 0 ? target.id : target.aid; // replying to a reply: to its answer
        x.qid = target.qid;
        x.user_id = u.id;
        x.content = content;
        x.date = now();
        answers.put(x.id, x);
        Question q = questions.get(x.qid);
        notify(target.user_id, u.id, "reply", "新回复", u.display_name + " 回复了你：" + content, "question", str(q.id), q.title);
        return withUser(m("id", str(x.id), "aid", str(x.aid), "content", x.content, "reply_time", x.date,
                "creditAndGold", award(u, "comment")), u.id);
    }

    List<Invite> invitesOf(int uid) {
        List<Invite> l = filter(invites, i -> i.uid == uid);
        l.sort(Comparator.comparing((Invite i) -> i.date).reversed());
        return l;
    }

    Map<String, Object> inviteItem(Invite i) {
        Question q = questions.get(i.qid);
        return m("id", str(q.id), "invited_id", str(i.id), "q_title", q.title, "offer_reward", str(q.offer_reward),
                "invited_time", i.date, "view_count", str(q.views), "answer_count", str(answersOf(q.id).size()),
                "isRead", i.is_read, "from_uid", str(i.from_uid), "from_display_name", user(i.from_uid).display_name);
    }

    Object inviteMe(Req r) {
        User u = me(r);
        return m("invite_me_to_answer", paged(r, PAGE, invitesOf(u.id), this::inviteItem), "cur_page", r.page(),
                "total_page", pages(invitesOf(u.id).size(), PAGE));
    }

    Object inviteRead(Req r) {
        User u = me(r);
        if (r.s("readall").equals("1")) {
            invitesOf(u.id).forEach(i -> i.is_read = 1);
        } else {
            int id = id(r, "invited_id", "id");
            Invite i = invites.stream().filter(x -> x.id == id && x.uid == u.id).findFirst()
                    .orElseThrow(() -> new ApiError("邀请不存在"));
            i.is_read = 1;
        }
        return m("unread", filter(invitesOf(u.id), i -> i.is_read == 0).size());
    }

    Object questionDetail(Req r) {
        Question q = question(r);
        User viewer = viewer(r);
        q.views++;
        String cate = "";
        for (var c : seed.ask_categories) {
            for (var s : c.getAsJsonObject().getAsJsonArray("sub_cates"))
                if (s.getAsJsonObject().get("id").getAsInt() == q.cate_id) cate = s.getAsJsonObject().get("cate").getAsString();
            if (c.getAsJsonObject().get("id").getAsInt() == q.cate_id) cate = c.getAsJsonObject().get("cate").getAsString();
        }
        Map<String, Object> question = withUser(m("id", str(q.id), "q_title", q.title, "q_content", q.content,
                "create_time", q.date, "view_count", str(q.views), "q_permalink", "{base}/page/question" + q.id,
                "q_smallthumbnail", q.thumb, "has_follow", viewer != null && q.followers.contains(viewer.id) ? 1 : 0,
                "type", q.object_type, "object_id", q.object_id, "object_name", objectTitle(q.object_type, q.object_id),
                "offer_reward", q.offer_reward, "follow_count", q.followers.size()), q.user_id);
        List<Answer> as = answersOf(q.id);
        return m("answer_count", as.size(), "question_cates", List.of(m("cate_id", str(q.cate_id), "cate", cate)),
                "question", question, "answers", list(as, a -> withUser(m("id", str(a.id), "qid", str(q.id),
                        "content", a.content, "content_array", list(Arrays.asList(a.content.split("\n")),
                                s -> m("type", "text", "p_con", s)),
                        "dig_count", str(a.digs.size()), "isDig", viewer != null && a.digs.contains(viewer.id) ? "1" : "0",
                        "reply_count", repliesOf(a.id).size(), "answer_time", a.date), a.user_id)));
    }

    Object followQuestion(Req r, boolean on) {
        User u = me(r);
        Question q = question(r);
        if (on && q.user_id == u.id) throw new ApiError("不能关注自己的问题");
        if (on) q.followers.add(u.id);
        else q.followers.remove(u.id);
        return m("has_follow", on ? 1 : 0, "follow_count", q.followers.size());
    }

    Object digAnswer(Req r) {
        User u = me(r);
        Answer a = answer(r);
        if (!a.digs.add(u.id)) throw new ApiError("已经赞过了");
        return m("aid", str(a.id), "dig_count", str(a.digs.size()), "isDig", "1");
    }

    Object pubQuestion(Req r) {
        User u = me(r);
        String title = need(r, "问题标题", "q_title", "title");
        if (title.length() < 4) throw new ApiError("问题标题至少 4 个字");
        int reward = Math.max(0, r.i("offer_reward", 0));
        if (reward > u.money) throw new ApiError("金币不足");
        Question q = new Question();
        q.id = nextId(questions);
        q.title = title;
        q.content = r.s("q_content", "content");
        q.user_id = u.id;
        q.date = now();
        q.offer_reward = reward;
        q.cate_id = r.i("cate_id", 0);
        q.object_type = r.s("object_type", "type");
        q.object_id = r.s("object_id");
        q.seq = ++seq;
        questions.put(q.id, q);
        u.money -= reward;
        for (String s : r.s("invite_uids", "invite_ids", "invite_user").split(",")) {
            User to = users.get(parseOr(s, -1));
            if (to == null || to.id == u.id) continue;
            Invite i = new Invite();
            i.id = invites.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            i.qid = q.id;
            i.uid = to.id;
            i.from_uid = u.id;
            i.date = q.date;
            invites.add(i);
        }
        return m("id", str(q.id), "qid", str(q.id), "my_gold", u.money, "creditAndGold", award(u, "question"));
    }

    static int parseOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Object inviteUser(Req r) {
        User me = viewer(r);
        List<User> l = filter(users.values(), u -> me == null || u.id != me.id);
        l.sort(Comparator.comparing((User u) -> -(u.user_identity == 10 ? 1000 : 0) - answersBy(u.id).size()));
        return list(l, u -> m("ID", str(u.id), "display_name", u.display_name, "user_avatar", u.avatar,
                "user_identity", u.user_identity));
    }

    // ------------------------------------------------------------ 5.3 comments

    Comment comment(Req r) {
        Comment c = comments.get(r.i("comment_id", r.i("comment_ID", r.i("id", -1))));
        if (c == null) throw new ApiError("评论不存在");
        return c;
    }

    List<Comment> repliesTo(int id) {
        List<Comment> l = filter(comments.values(), c -> c.parent == id);
        l.sort(Comparator.comparing((Comment c) -> c.date).thenComparing(c -> c.id));
        return l;
    }

    String digKey(Req r) {
        String k = r.s("uid");
        return k.isEmpty() ? (r.s("UDID").isEmpty() ? "" : "d:" + r.s("UDID")) : k;
    }

    /** CommentDetail_replys / Window_Commen replys */
    Map<String, Object> replyItem(Comment c, String dig) {
        User to = c.replyto == 0 ? null : user(c.replyto);
        Map<String, Object> map = withUser(m("comment_ID", str(c.id), "comment_content", c.content,
                "comment_date", c.date, "dig_count", str(c.digs.size()), "isDig", c.digs.contains(dig) ? 1 : 0,
                "replyto_uid", to == null ? "" : str(to.id), "replyto_display_name", to == null ? "" : to.display_name,
                "replyto_user_login", to == null ? "" : to.user_login,
                "reply_count", "0"), c.user_id);
        map.put("avatar", map.get("user_avatar"));
        map.put("avatar_url", map.get("user_avatar"));
        return map;
    }

    /** A top-level comment (Window_Commen_data_new_comments / hot comment row). */
    Map<String, Object> commentItem(Comment c, String dig) {
        List<Comment> rs = repliesTo(c.id);
        return withUser(m("comment_ID", str(c.id), "comment_content", c.content, "comment_date", c.date,
                "dig_count", str(c.digs.size()), "isDig", c.digs.contains(dig) ? 1 : 0, "reply_count", str(rs.size()),
                "type", c.type, "object_id", str(c.object_id), "replys", list(rs, x -> replyItem(x, dig))), c.user_id);
    }

    Object commentView(Req r) {
        Comment c = comment(r);
        if (c.parent != 0) c = comments.get(c.parent);
        String dig = digKey(r);
        Map<String, Object> d = commentItem(c, dig);
        d.put("dig_users", list(c.digs.stream().filter(k -> !k.startsWith("d:")).map(k -> user(parseOr(k, -1)))
                .collect(Collectors.toList()), u -> m("uid", str(u.id), "user_avatar", u.avatar,
                "display_name", u.display_name, "user_login", u.user_login)));
        return d;
    }

    /** post | wiki | topic (words and special are taken as wiki and topic). */
    String commentType(String type) {
        switch (type) {
            case "post": return "post";
            case "wiki": case "words": return "wiki";
            case "topic": case "special": return "topic";
            default: throw new ApiError("不支持的评论类型: " + type);
        }
    }

    /** The object id and title a comment of this type goes to; refused when there is no such object. */
    Object[] commentTarget(String type, String id) {
        if (type.equals("wiki")) {
            Wiki w = wiki(id);
            return new Object[] {w.id, w.words_name, w.words_name};
        }
        int n = parseOr(id, -1);
        if (type.equals("post") && posts.containsKey(n)) return new Object[] {n, posts.get(n).title, str(n)};
        if (type.equals("topic") && topics.containsKey(n)) return new Object[] {n, topics.get(n).title, str(n)};
        throw new ApiError("评论对象不存在");
    }

    String objectTitleOf(Comment c) {
        return (String) commentTarget(c.type, str(c.object_id))[1];
    }

    Object commentList(Req r) {
        String type = commentType(need(r, "type", "type"));
        int oid = (int) commentTarget(type, need(r, "object_id", "object_id", "post_id", "id"))[0];
        String dig = digKey(r);
        List<Comment> top = filter(comments.values(), c -> c.parent == 0 && c.type.equals(type) && c.object_id == oid);
        top.sort(Comparator.comparing((Comment c) -> c.date).thenComparing(c -> c.id).reversed());
        List<Comment> hot = filter(top, c -> c.digs.size() > 0);
        hot.sort(Comparator.comparing((Comment c) -> -c.digs.size()));
        Map<String, Object> d = paged(r, PAGE, top, "new_comments", c -> commentItem(c, dig));
        d.put("hot_comments", r.page() == 1 ? list(slice(hot, 1, 3), c -> commentItem(c, dig)) : new ArrayList<>());
        d.put("comment_count", commentCount(type, oid));
        return d;
    }

    Object pubComment(Req r) {
        User u = me(r);
        String type = commentType(need(r, "type", "type", "answer_type"));
        Object[] target = commentTarget(type, need(r, "object_id", "object_id", "post_id"));
        String content = need(r, "评论", "content");
        if (content.length() > 500) throw new ApiError("评论不能超过500字");
        Comment c = newComment(u, type, (int) target[0], content, 0, 0);
        if (type.equals("post")) {
            Post p = posts.get(c.object_id);
            notify(p.author, u.id, "reply", "新评论", u.display_name + " 评论了你的文章：" + content, "post", str(p.id), p.title);
        }
        Map<String, Object> d = replyItem(c, str(u.id));
        d.put("creditAndGold", award(u, "comment"));
        return d;
    }

    Comment newComment(User u, String type, int oid, String content, int parent, int replyto) {
        Comment c = new Comment();
        c.id = nextId(comments);
        c.type = type;
        c.object_id = oid;
        c.user_id = u.id;
        c.content = content;
        c.parent = parent;
        c.replyto = replyto;
        c.date = now();
        comments.put(c.id, c);
        return c;
    }

    Object reply(Req r) {
        User u = me(r);
        Comment target = comment(r);
        String content = need(r, "回复", "content");
        if (content.length() > 500) throw new ApiError("评论不能超过500字");
        Comment c = newComment(u, target.type, target.object_id, content, target.parent == 0 ? target.id : target.parent,
                target.user_id);
        String objType = target.type.equals("topic") ? "special" : target.type;
        Object[] t = commentTarget(target.type, str(target.object_id));
        notify(target.user_id, u.id, "reply", "新回复", u.display_name + " 回复了你的评论：" + content, objType, (String) t[2], (String) t[1]);
        Map<String, Object> d = replyItem(c, str(u.id));
        d.put("creditAndGold", award(u, "comment"));
        return d;
    }

    Object praise(Req r) {
        Comment c = comment(r);
        String key = digKey(r);
        if (key.isEmpty()) key = "d:anonymous-" + c.digs.size();
        if (!c.digs.add(key)) throw new ApiError("已经赞过了");
        User u = viewer(r);
        if (u != null) notify(c.user_id, u.id, "favorite", "赞", u.display_name + " 赞了你的评论", c.type, str(c.object_id), objectTitleOf(c));
        return m("comment_ID", str(c.id), "dig_count", str(c.digs.size()), "isDig", 1);
    }

    Object myComments(Req r) {
        User u = me(r);
        List<Comment> l = filter(comments.values(), c -> c.user_id == u.id);
        l.sort(Comparator.comparing((Comment c) -> c.date).reversed());
        return paged(r, PAGE, l, "comment_list", c -> {
            String title = objectTitleOf(c);
            Map<String, Object> map = withUser(m("comment_ID", str(c.id), "comment_content", c.content, "comment_date", c.date,
                    "post_ID", c.type.equals("post") ? str(c.object_id) : "", "type", c.type, "dig_count", str(c.digs.size()),
                    "object_type", c.type, "object_id", c.type.equals("wiki") ? title : str(c.object_id),
                    "object_title", title, "title", title), c.user_id);
            Comment to = c.parent == 0 ? null : comments.get(c.parent);
            if (to != null) map.put("reply", withUser(m("comment_ID", str(to.id), "comment_content", to.content), to.user_id));
            return map;
        });
    }

    /** Comments by others in reply to mine, or on my posts. */
    List<Comment> commentsOnMe(int uid) {
        return filter(comments.values(), c -> c.user_id != uid && (c.replyto == uid
                || (c.parent == 0 && c.type.equals("post") && posts.get(c.object_id) != null && posts.get(c.object_id).author == uid)));
    }

    Object commentMe(Req r) {
        User u = me(r);
        List<Comment> l = commentsOnMe(u.id);
        l.sort(Comparator.comparing((Comment c) -> c.date).reversed());
        return paged(r, PAGE, l, "comment_list", c -> {
            Comment mine = c.replyto == u.id && c.parent != 0 ? comments.get(c.parent) : null;
            Comment head = mine != null && mine.user_id == u.id ? mine : c;
            String title = objectTitleOf(c);
            return m("comment_ID", str(head.id), "comment_content", head.content, "comment_date", head.date,
                    "post_ID", c.type.equals("post") ? str(c.object_id) : "", "words_ID", c.type.equals("wiki") ? str(c.object_id) : "",
                    "type", c.type, "title", title, "replys", head == c ? new ArrayList<>() : List.of(m("comment_ID", str(c.id),
                            "comment_content", c.content, "comment_date", c.date, "user_id", str(c.user_id),
                            "display_name", user(c.user_id).display_name, "user_login", user(c.user_id).user_login,
                            "avatar_url", user(c.user_id).avatar)));
        });
    }

    // ------------------------------------------------------------ 5.4 favourites, topics, tags

    Object myFavorites(Req r) {
        User u = me(r);
        String type = r.s("type");
        List<Fav> l = favsOf(u.id, type.equals("wiki") ? "words" : type);
        return paged(r, PAGE, l, "favorite_list", this::favItem);
    }

    /** CollectBean */
    Map<String, Object> favItem(Fav f) {
        String title = "", thumb = "", summary = "", tag = "", views = "0";
        switch (f.type) {
            case "post": Post p = posts.get(f.object_id);
                title = p.title; thumb = p.thumb; summary = p.excerpt; tag = tagName(p.tag_id); views = str(p.hits); break;
            case "words": Wiki w = words.get(f.object_id);
                title = w.words_name; thumb = w.thumb; summary = w.summary; tag = tagName(w.tag_id); break;
            case "question": Question q = questions.get(f.object_id);
                title = q.title; summary = q.content; tag = tagName(q.tag_id); views = str(q.views); break;
            default: Topic t = topics.get(f.object_id);
                title = t.title; thumb = t.pic; summary = t.excerpt; tag = tagName(t.tag_id); break;
        }
        return m("object_id", f.type.equals("words") ? title : str(f.object_id), "id", str(f.object_id), "title", title,
                "type", f.type, "thumbnail", thumb, "view_count", views, "tag_name", tag, "summary", summary, "fav_time", f.date);
    }

    /** Add or remove a favourite: type post|words|question|special; answers Collect_Data_Bean. */
    Object fav(Req r, boolean add) {
        User u = me(r);
        String type = r.s("type").equals("wiki") ? "words" : need(r, "type", "type");
        String oid = need(r, "object_id", "object_id", "post_id", "words_name", "qid", "tid", "id");
        int id;
        int shares = 0;
        switch (type) {
            case "post": id = post(new Req(Map.of("post_id", oid))).id; shares = posts.get(id).shares; break;
            case "words": id = wiki(oid).id; shares = words.get(id).shares; break;
            case "question": id = question(new Req(Map.of("qid", oid))).id; break;
            case "special": id = parseOr(oid, -1); if (!topics.containsKey(id)) throw new ApiError("专题不存在"); break;
            default: throw new ApiError("不支持的收藏类型: " + type);
        }
        Fav f = findFav(u.id, type, id);
        List<Object> gold = new ArrayList<>();
        if (add && f == null) {
            f = new Fav();
            f.uid = u.id;
            f.type = type;
            f.object_id = id;
            f.date = now();
            favs.add(f);
            gold = award(u, "favorite");
        } else if (!add && f != null) {
            favs.remove(f);
        }
        return m("status", add ? "1" : "0", "favNum", str(favCount(type, id)), "share_count", str(shares), "creditAndGold", gold);
    }

    @SuppressWarnings("unchecked")
    Object topicFav(Req r, boolean add) {
        Map<String, String> p = new HashMap<>(r.p);
        p.put("type", "special");
        p.put("object_id", r.s("tid", "id", "post_id"));
        Map<String, Object> d = (Map<String, Object>) fav(new Req(p), add);
        d.put("has_fav", add ? 1 : 0);
        return d;
    }

    Topic topic(Req r) {
        Topic t = topics.get(r.i("id", r.i("tid", r.i("topic_id", -1))));
        if (t == null) throw new ApiError("专题不存在");
        return t;
    }

    Object topicDetail(Req r) {
        Topic t = topic(r);
        return m("topic", topicItem(t, viewer(r)),
                "topic_posts", list(filter(t.posts, posts::containsKey), id -> {
                    Post p = posts.get(id);
                    return m("ID", str(p.id), "post_title", p.title, "post_thumbnail", p.thumb, "hits_count", p.hits, "cate", tagName(p.tag_id));
                }),
                "topic_asks", list(filter(t.asks, questions::containsKey), id -> {
                    Question q = questions.get(id);
                    return m("id", str(q.id), "q_title", q.title, "cate", tagName(q.tag_id),
                            "thumbnail", "{base}/img/ask" + q.id + ".png", "view_count", q.views);
                }),
                "topic_wikis", list(filter(t.wikis, words::containsKey), id -> m("id", str(id), "words_name", words.get(id).words_name)));
    }

    /** Topics as themes (Theme_Model): latest posts first. */
    Object topicList(Req r) {
        return paged(r, PAGE, new ArrayList<>(topics.values()), t -> m("id", str(t.id), "name", t.title,
                "description", t.excerpt, "topic_cover", t.pic, "TodayNum", str(t.today_num),
                "latestPost", list(slice(sorted(filter(posts.values(), p -> t.posts.contains(p.id)), null), 1, 3),
                        p -> m("ID", str(p.id), "post_title", p.title, "post_thumbnail", p.thumb))));
    }

    /** The user's own (editable) tag ids. */
    Set<Integer> userTags(User u) {
        return u == null ? Set.of() : u.tags.stream().filter(t -> tags.containsKey(t) && tags.get(t).canModify != 1)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** Top-level tags shown as the user's tabs: the locked ones and those chosen (or with a chosen descendant). */
    List<Object> userTopTags(User u) {
        Set<Integer> mine = userTags(u);
        return list(filter(tags.values(), t -> t.parent == 0 && (t.canModify == 1
                || mine.stream().anyMatch(id -> tagChain(id).contains(t.id)))), t -> tagItem(t, u));
    }

    Object tagsAction(Req r) {
        User u = me(r);
        return m("tags", list(filter(tags.values(), t -> t.parent == 0), t -> tagItem(t, u)), "user_tags", userTopTags(u));
    }

    /** new set = (current - tag_ids and the tags under those dropped) + new_tag_ids (editable tags only, at most 50). */
    Object customTags(Req r) {
        User u = viewer(r);
        if (u == null) {
            u = new User(); // not logged in: answer what the choice would give, store nothing
            u.id = -1;
        }
        Set<Integer> before = ids(r.s("tag_ids")), after = ids(r.s("new_tag_ids"));
        Set<Integer> next = userTags(u);
        // a dropped tag takes the tags under it along, or it would still show through them
        next.removeIf(id -> before.stream().anyMatch(b -> !after.contains(b) && tagChain(id).contains(b)));
        next.addAll(after);
        if (next.size() > 50) throw new ApiError("最多订阅 50 个标签");
        u.tags = next;
        return m("tags", userTopTags(u));
    }

    Set<Integer> ids(String csv) {
        Set<Integer> s = new LinkedHashSet<>();
        for (String x : csv.split(",")) {
            int id = parseOr(x, -1);
            if (id < 0 && !x.trim().isEmpty()) throw new ApiError("标签编号不对: " + x);
            if (id >= 0 && !tags.containsKey(id)) throw new ApiError("标签不存在: " + x);
            if (id >= 0 && tags.get(id).canModify != 1) s.add(id);
        }
        return s;
    }

    Object subTags(Req r) {
        Tag top = tags.get(id(r, "tag_id", "id"));
        if (top == null) throw new ApiError("标签不存在");
        User u = viewer(r);
        List<Tag> groups = filter(tags.values(), t -> t.parent == top.id);
        return m("tag", tagItem(top, u),
                "sub_tags", list(groups, g -> m("id", str(g.id), "tag_name", g.tag_name,
                        "is_selected", u != null && u.tags.contains(g.id) ? 1 : 0,
                        "sub_tags", list(filter(tags.values(), t -> t.parent == g.id), t -> tagItem(t, u)))),
                "user_tags", list(filter(userTags(u), id -> tagChain(id).contains(top.id) && id != top.id), Store::str));
    }

    Object customIndex(Req r) {
        User u = viewer(r);
        String type = r.s("type");
        Set<Integer> mine = userTags(u);
        int cur = cursor(r);
        List<Map<String, Object>> items = new ArrayList<>();
        // [date, seq, tag, item]
        for (Post p : posts.values())
            items.add(m("date", p.date, "seq", p.seq, "tag", p.tag_id, "item", m("id", str(p.id), "title", p.title,
                    "content", p.excerpt, "type", "post", "thumbnail", p.thumb, "view_count", str(p.hits),
                    "comment_count", str(commentCount("post", p.id)))));
        for (Question q : questions.values())
            items.add(m("date", q.date, "seq", q.seq, "tag", q.tag_id, "item", m("id", str(q.id), "title", q.title,
                    "content", q.content, "type", "question", "thumbnail", q.thumb, "view_count", str(q.views),
                    "comment_count", str(answersOf(q.id).size()))));
        for (Wiki w : words.values())
            items.add(m("date", w.date, "seq", w.seq, "tag", w.tag_id, "item", m("id", w.words_name, "title", w.words_name,
                    "content", w.summary, "type", "words", "thumbnail", w.thumb, "view_count", "0",
                    "comment_count", str(commentCount("wiki", w.id)))));
        for (Topic t : topics.values())
            items.add(m("date", t.date, "seq", t.seq, "tag", t.tag_id, "item", m("id", str(t.id), "title", t.title,
                    "content", t.excerpt, "type", "special", "thumbnail", t.pic, "view_count", "0",
                    "comment_count", str(commentCount("topic", t.id)))));
        List<Map<String, Object>> l = filter(items, x -> (int) x.get("seq") <= cur
                && (type.isEmpty() || ((Map<?, ?>) x.get("item")).get("type").equals(type))
                && (mine.isEmpty() || tagChain((int) x.get("tag")).stream().anyMatch(mine::contains)));
        l.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get("date")).reversed());
        Map<String, Object> d = paged(r, PAGE, l, "customs", x -> {
            @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) x.get("item");
            int tag = (int) x.get("tag");
            item.put("tag_id", str(tag));
            item.put("tag_name", tagName(tag));
            item.put("sub_tags", tags.containsKey(tag) ? List.of(tagItem(tags.get(tag), u)) : List.of());
            item.put("sub_user_tags", list(filter(tagChain(tag), mine::contains), this::tagName));
            return item;
        });
        d.put("stm_code", str(cur));
        return d;
    }

    // ------------------------------------------------------------ 5.5 users, profile, credit

    Object login(Req r) {
        String name = need(r, "用户名", "user_login", "username", "user_name", "email");
        String pwd = need(r, "密码", "password", "pwd");
        User u = users.values().stream().filter(x -> x.user_login.equalsIgnoreCase(name) || x.user_email.equalsIgnoreCase(name))
                .findFirst().orElseThrow(() -> new ApiError("用户不存在"));
        if (u.password == null || !u.password.equals(pwd)) throw new ApiError("密码错误");
        List<Object> gold = award(u, "login");
        Map<String, Object> d = profile(u, u);
        d.put("creditAndGold", gold);
        return d;
    }

    User newUser(String login, String displayName, String avatar) {
        User u = new User();
        u.id = nextId(users);
        u.user_login = login;
        u.display_name = displayName;
        u.avatar = avatar.isEmpty() ? "{base}/img/avatar_u" + u.id + ".png" : avatar;
        u.money = 20;
        users.put(u.id, u);
        return u;
    }

    Object threeLogin(Req r) {
        String platform = need(r, "platform", "platform", "type");
        String openid = need(r, "openid", "openid", "user_id", "uid");
        User u = users.values().stream().filter(x -> x.platform.equals(platform) && x.openid.equals(openid)).findFirst().orElse(null);
        if (u == null) {
            String nick = r.s("nickname", "display_name");
            u = newUser(platform.replaceAll("\\W", "") + "_" + openid.replaceAll("\\W", ""), nick.isEmpty() ? platform + "用户" : nick,
                    r.s("avatar", "user_avatar"));
            u.platform = platform;
            u.openid = openid;
        }
        return profile(u, u);
    }

    Object userInfo(Req r) {
        return profile(me(r, "uid", "user_id"), viewer(r, "login_uid"));
    }

    Object follow(Req r, boolean on) {
        User u = me(r);
        User other = me(r, "follow_uid");
        if (other.id == u.id) throw new ApiError("不能关注自己");
        boolean was = follows(u.id, other.id);
        List<Object> gold = new ArrayList<>();
        if (on && !was) {
            Follow f = new Follow();
            f.uid = u.id;
            f.follow_uid = other.id;
            follows.add(f);
            notify(other.id, u.id, "fans", "新粉丝", u.display_name + " 关注了你", "user", str(u.id), u.display_name);
            gold = award(u, "follow");
        } else if (!on) {
            follows.removeIf(f -> f.uid == u.id && f.follow_uid == other.id);
        }
        return m("is_follow", on ? 1 : 0, "fans_num", follows.stream().filter(f -> f.follow_uid == other.id).count(), "creditAndGold", gold);
    }

    Map<String, Object> userRow(User x, User of, String idKey) {
        return m(idKey, str(x.id), "display_name", x.display_name, "description", x.description, "avatar_url", x.avatar,
                "user_identity", x.user_identity, "user_login", x.user_login, "isFollow", follows(of.id, x.id) ? 1 : 0,
                "comment", str(filter(comments.values(), c -> c.user_id == x.id).size()),
                "article", str(filter(posts.values(), p -> p.author == x.id).size()));
    }

    Object myFans(Req r) {
        User u = me(r);
        List<User> l = filter(users.values(), x -> follows(x.id, u.id));
        Map<String, Object> d = paged(r, PAGE, l, "my_fans", x -> userRow(x, u, "uid"));
        d.put("my_fans_num", l.size());
        return d;
    }

    Object myFollow(Req r) {
        User u = me(r);
        List<User> l = filter(users.values(), x -> follows(u.id, x.id));
        Map<String, Object> d = paged(r, PAGE, l, "my_follows", x -> userRow(x, u, "follow_uid"));
        d.put("my_follow_num", l.size());
        return d;
    }

    Object myPosts(Req r) {
        User u = me(r);
        List<Post> l = sorted(posts.values(), p -> p.author == u.id);
        Map<String, Object> d = paged(r, PAGE, l, "my_posts", this::postItem);
        d.put("my_posts_num", l.size());
        return d;
    }

    Object myBaikes(Req r) {
        User u = me(r);
        List<Wiki> l = filter(words.values(), w -> w.author == u.id);
        Map<String, Object> d = paged(r, PAGE, l, "my_baikes", this::wikiItem);
        d.put("my_baikes_num", l.size());
        return d;
    }

    Object creditLevel(Req r) {
        User u = me(r);
        Level lv = level(u.credit);
        return m("credit", u.credit, "high_credit", highCredit(u.credit), "level", lv.level, "gname", lv.gname,
                "today_credit", str(u.today_credit), "money", u.money, "user_groups", seed.levels);
    }

    Object dailyCredits(Req r) {
        User u = me(r);
        Function<Integer, Object> group = daily -> {
            List<Rule> l = filter(rules.values(), x -> x.daily == daily);
            return m("total", str(l.size()), "has_done_num", str(filter(l, x -> u.rules_done.contains(x.id)).size()),
                    "data", list(l, x -> m("id", str(x.id), "action", x.action, "rule_name", x.rule_name, "rule_icon", x.rule_icon,
                            "has_done", u.rules_done.contains(x.id) ? "1" : "0", "credit2", str(x.credit))));
        };
        return m("daily_actions", group.apply(1), "other_actions", group.apply(0));
    }

    Object creditView(Req r) {
        User u = viewer(r);
        Rule x = rules.get(id(r, "rule_id", "id"));
        if (x == null) throw new ApiError("任务不存在");
        return m("rule_icon", x.rule_icon, "rule_name", x.rule_name, "rule_description", x.rule_description,
                "gold", str(x.gold), "credit", str(x.credit), "has_done", u != null && u.rules_done.contains(x.id) ? "1" : "0");
    }

    Object setOccupation(Req r) {
        User u = me(r);
        String id = need(r, "职业", "occupation_id");
        if (seed.occupations.stream().noneMatch(o -> o.occupation_id.equals(id))) throw new ApiError("职业不存在");
        u.occupation_id = id;
        return m("occupation_id", id, "creditAndGold", award(u, "occupation"));
    }

    Object editProfile(Req r) {
        User u = me(r);
        boolean any = false;
        String name = r.s("display_name", "nickname");
        if (!name.isEmpty()) {
            if (name.length() < 2 || name.length() > 16) throw new ApiError("昵称须为 2-16 个字");
            u.display_name = name;
            any = true;
        }
        if (r.p.containsKey("description")) {
            String d = r.s("description");
            if (d.length() > 140) throw new ApiError("签名不能超过 140 字");
            u.description = d;
            any = true;
        }
        String email = r.s("user_email", "email");
        if (!email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("邮箱格式不正确");
            u.user_email = email;
            any = true;
        }
        if (!r.s("occupation_id").isEmpty()) {
            setOccupation(r);
            any = true;
        }
        if (!any) throw new ApiError("没有要修改的资料");
        List<Object> gold = award(u, "profile");
        Map<String, Object> d = profile(u, u);
        d.put("creditAndGold", gold);
        return d;
    }

    Object editExpertInfo(Req r) {
        User u = me(r);
        String key = need(r, "meta_key", "meta_key");
        String info = r.s("info");
        if (key.equals("auth_info") || key.equals("true_name")) throw new ApiError("该项不可修改");
        Map<String, String> entry = u.expert_info.stream().filter(e -> key.equals(e.get("meta_key"))).findFirst().orElse(null);
        if (entry == null) {
            entry = new LinkedHashMap<>();
            entry.put("meta_key", key);
            entry.put("title", r.s("title").isEmpty() ? key : r.s("title"));
            u.expert_info.add(entry);
        }
        entry.put("info", info);
        return m("expert_info", u.expert_info);
    }

    Object setAvatar(Req r) {
        User u = me(r);
        String b64 = need(r, "头像", "avatar_base64").replace(' ', '+'); // a '+' sent unencoded arrives as ' '
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new ApiError("头像数据不是 base64");
        }
        if (bytes.length < 8) throw new ApiError("头像数据为空");
        String name = "avatar_u" + u.id + "_" + (uploads.size() + 1);
        uploads.put(name, bytes);
        u.avatar = "{base}/img/" + name + ".png";
        return m("share_avatar", u.avatar, "original_avatar", u.avatar, "creditAndGold", award(u, "avatar"));
    }

    /** Phone numbers bound with bind_phone, by user id. */
    private final Map<Integer, String> phones = new HashMap<>();

    Object bindPhone(Req r) {
        User u = me(r);
        String phone = need(r, "手机号", "phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        if (phones.entrySet().stream().anyMatch(e -> e.getValue().equals(phone) && e.getKey() != u.id))
            throw new ApiError("该手机号已被绑定");
        String password = r.s("password");
        if (r.p.containsKey("password") && (password.length() < 4 || password.length() > 20))
            throw new ApiError("密码长度须为 4-20 位");
        if (!password.isEmpty()) u.password = password;
        phones.put(u.id, phone);
        return m("uid", str(u.id), "phone", phone);
    }

    Object editPassword(Req r) {
        User u = me(r);
        String old = need(r, "原密码", "password", "old_password");
        String next = need(r, "新密码", "new_password");
        if (!old.equals(u.password)) throw new ApiError("原密码错误");
        if (next.length() < 4 || next.length() > 20) throw new ApiError("新密码长度须为 4-20 位");
        u.password = next;
        return m("uid", str(u.id));
    }

    Object resetPassword(Req r) {
        String email = need(r, "邮箱", "email", "user_email");
        User u = users.values().stream().filter(x -> x.user_email.equalsIgnoreCase(email)).findFirst()
                .orElseThrow(() -> new ApiError("该邮箱未注册"));
        resets.add(Map.of("email", email, "uid", str(u.id), "time", now()));
        notify(u.id, 0, "system", "重置密码", "重置密码的链接已发到 " + email, "", "", "");
        return m("email", email, "sent", 1);
    }

    Object feedback(Req r) {
        need(r, "反馈内容", "feedback", "content");
        Map<String, String> f = new LinkedHashMap<>(r.p);
        f.put("time", now());
        feedbacks.add(f);
        return m("id", str(feedbacks.size()));
    }

    // ------------------------------------------------------------ 5.6 messages

    List<Msg> msgsOf(int uid, String type) {
        List<Msg> l = filter(msgs.values(), x -> x.uid == uid && x.deleted == 0 && (type.isEmpty() || x.msg_type.equals(type)));
        l.sort(Comparator.comparing((Msg x) -> x.date).thenComparing(x -> x.id).reversed());
        return l;
    }

    Object msgHub(Req r) {
        User u = me(r);
        List<Object> rows = new ArrayList<>();
        for (MsgGroup g : seed.msg_groups) {
            List<Msg> l = msgsOf(u.id, g.msg_type);
            if (l.isEmpty()) continue;
            Msg last = l.get(0);
            List<Object> from = list(l.stream().map(x -> x.from_uid).filter(users::containsKey).distinct().limit(3)
                    .collect(Collectors.toList()), id -> m("from_uid", str(id), "display_name", users.get(id).display_name));
            rows.add(m("id", str(g.id), "msg_type", g.msg_type, "msg_name", g.msg_name, "msg_icon", g.msg_icon,
                    "msg_content", last.content, "action_time", last.date, "dateline", last.date, "remind_type", g.remind_type,
                    "msg_num", filter(l, x -> x.is_read == 0).size(), "object_title", last.object_title, "from_users", from));
        }
        return m("msg_type", "", "msg_list", rows);
    }

    Object msgHubDelete(Req r) {
        User u = me(r);
        String id = need(r, "id", "id");
        MsgGroup g = seed.msg_groups.stream().filter(x -> str(x.id).equals(id) || x.msg_type.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError("消息分组不存在"));
        msgsOf(u.id, g.msg_type).forEach(x -> x.deleted = 1);
        return m("id", str(g.id));
    }

    Object userMsg(Req r) {
        User u = me(r);
        return paged(r, PAGE, msgsOf(u.id, r.s("msg_type")), "msg_list", x -> {
            User from = users.get(x.from_uid);
            return m("id", str(x.id), "share_avatar", from == null ? "{base}/img/msg_system.png" : from.avatar,
                    "display_name", from == null ? "系统" : from.display_name, "is_read", x.is_read, "msg_content", x.content,
                    "msg_title", x.title, "from_uid", str(x.from_uid), "object_type", x.object_type, "object_id", x.object_id,
                    "object_title", x.object_title, "dateline", x.date, "action_type", x.msg_type);
        });
    }

    Object msgRead(Req r) {
        User u = me(r);
        if (r.s("readall").equals("1")) {
            msgsOf(u.id, r.s("msg_type")).forEach(x -> x.is_read = 1);
        } else {
            Msg x = msgs.get(id(r, "id"));
            if (x == null || x.uid != u.id) throw new ApiError("消息不存在");
            x.is_read = 1;
        }
        return m("unread", filter(msgsOf(u.id, ""), x -> x.is_read == 0).size());
    }

    // ------------------------------------------------------------ wiki

    Object wikiDetail(Req r) {
        Wiki w = wiki(need(r, "words_name", "words_name", "id", "object_id"));
        User viewer = viewer(r);
        List<Question> rq = filter(questions.values(), q -> (("wiki".equals(q.object_type) || "words".equals(q.object_type))
                && (q.object_id.equals(w.words_name) || q.object_id.equals(str(w.id)))) || q.tag_id == w.tag_id);
        List<Object> menu = new ArrayList<>();
        for (int i = 0; i < w.atts.size(); i++) menu.add(m("title", w.atts.get(i).get("words_title"), "index", str(i + 1)));
        return m("theWiki", m("has_fav", viewer != null && findFav(viewer.id, "words", w.id) != null ? 1 : 0, "id", str(w.id),
                        "words_name", w.words_name, "share_count", str(w.shares), "fav_count", str(favCount("words", w.id)),
                        "summary", w.summary, "wiki_permalink", "{base}/page/wiki" + w.id, "smallthumbnail", w.thumb,
                        "thumbnail", w.thumb, "comment_count", (int) commentCount("wiki", w.id)),
                "wiki_atts", w.atts, "wiki_menu", menu, "relate_questions", list(slice(rq, 1, 3), this::relQuestion),
                "wiki_cards", list(filter(words.values(), x -> w.relate_words.contains(x.words_name)),
                        x -> m("id", str(x.id), "words_name", x.words_name, "summary", x.summary)));
    }
}
