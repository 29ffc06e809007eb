// Stand-in for the game server (test scope): one HTTPS endpoint on 127.0.0.1 that dispatches on the
// pageName in callParams and answers from players, bases, units, missions, neighbours, messages,
// shout-outs and fights kept in memory, seeded from seed.json. It also serves the content images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

	static final Gson GSON = new Gson();

	public static class Player {
		public JsonObject userData;
		public List<JsonObject> infoObjects = new ArrayList<>(), units = new ArrayList<>();
		public JsonObject powerUps = new JsonObject(), unlockedUnits = new JsonObject(), missionProgress = new JsonObject();
		public String imei, password;
		public boolean bot;
		public int survivalLevel, lastGiftDay;
		/** When the energy fell below the maximum (ms), 0 at the maximum: the start of the energy clock. */
		long energyFell;
		/** Units standing on the base: metaInfoId, row, column. */
		int[][] army;

		public int id() {
			return i(userData, "id");
		}
	}

	static class World { int id; String worldName; JsonObject missions; }
	static class Link { int id, from, to, status; long lastHelp; }
	static class Msg { int id, to, senderId, kind, newsType; String message; long at; }
	static class Shout { int userId; String message; long at; }
	static class Fight { int id, attacker, target; List<Integer> units = new ArrayList<>(), targetUnits = new ArrayList<>(); }

	static class Seed {
		List<Player> players; Player newPlayer; int[] requestsFrom;
		JsonObject units, buildings, missions, powerUps, resources, unitRankList;
		List<World> worlds;
		JsonArray inAppData, offers, dailyGifts, hackSoftwareList;
		List<Link> neighbours; List<Msg> messages; List<Shout> shoutOuts;
		int fightXp, fightCash, retreatCost;
	}

	public final Map<Integer, Player> players = new LinkedHashMap<>();
	final Seed seed;
	final List<Link> links = new ArrayList<>();
	final List<Msg> messages = new ArrayList<>();
	final List<Shout> shouts = new ArrayList<>();
	final Map<Integer, Fight> fights = new LinkedHashMap<>();
	final Set<String> orders = new HashSet<>();
	int ids = 1000;
	HttpsServer http;
	String base;
	JsonObject cp, prm, data, ew;

	StubServer() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		if (in == null) in = new FileInputStream("stubs/server/stubserver/seed.json");
		try (Reader r = new InputStreamReader(in, UTF_8)) {
			seed = GSON.fromJson(r, Seed.class);
		}
		long now = System.currentTimeMillis();
		for (Player p : seed.players) add(p);
		for (Link l : seed.neighbours) link(l.from, l.to, l.status);
		for (Msg m : seed.messages) { m.id = ++ids; m.at = now - m.at * 1000; messages.add(m); }
		for (Shout s : seed.shoutOuts) { s.at = now - s.at * 1000; shouts.add(s); }
	}

	/** Starts the stand-in on a free port, with the key pair of tls.keystore / tls.pass. */
	public static StubServer start() throws Exception {
		StubServer s = new StubServer();
		char[] pass = System.getProperty("tls.pass", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("tls.keystore", "target/test-server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		s.http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		s.http.setHttpsConfigurator(new HttpsConfigurator(ctx));
		s.http.createContext("/", s::serve);
		s.http.start();
		s.base = "https://127.0.0.1:" + s.http.getAddress().getPort();
		return s;
	}

	/** The mission new players start at: 1 begins the tutorial (missions 1-10); a host that does not play it starts them past it. */
	public void startNewPlayersAt(int mission) {
		seed.newPlayer.userData.addProperty("currDefaultMission", mission);
	}

	/** The value for EngineSettings.serverUrl. */
	public String url() {
		return base + "/client/ControllerPage.aspx";
	}

	public void stop() {
		http.stop(0);
	}

	synchronized void serve(HttpExchange ex) throws IOException {
		try {
			byte[] out;
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				out = image(path.substring(8));
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				String body = null;
				for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					if (kv.startsWith("callParams=")) body = URLDecoder.decode(kv.substring(11), UTF_8);
				}
				if (body == null) {
					ex.sendResponseHeaders(400, -1);
					return;
				}
				cp = JsonParser.parseString(body).getAsJsonObject();
				out = GSON.toJson(dispatch()).getBytes(UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json");
			}
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The asset image of that name, or a generated one. */
	static byte[] image(String name) throws IOException {
		File f = new File("src/main/assets/gfx/images", name);
		if (name.matches("[\\w-]+\\.png") && f.isFile()) return Files.readAllBytes(f.toPath());
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, 0xff000000 | name.hashCode());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	JsonObject dispatch() {
		prm = obj(cp, "_params");
		data = new JsonObject();
		ew = new JsonObject();
		String page = s("pageName");
		Player me = players.get(n("userId") != 0 ? n("userId") : n("userid"));
		if (me == null) me = byImei(s("imei_Number"));
		switch (page) {
			case "cl_login.aspx": return login();
			case "cl_syncdata.aspx": return sync(me);
			case "cl_viewFriendCity.aspx": return visit();
			case "cl_sendMessage.aspx": return send();
			case "cl_getShoutout.aspx": return shoutOuts();
		}
		if (me == null) return r(false, 71, "Unknown user");
		switch (page) {
			case "cl_registeruser.aspx": return register(me);
			case "ew_DownloadData.aspx": return download();
			case "cl_getMissions.aspx": return missions(me);
			case "cl_DownloadNewMissions.aspx": return worldMissions(me);
			case "cl_skipMission.aspx": return skip(me);
			case "ew_sendDailyGifts.aspx": return gift(me);
			case "ew_BuyOrUnlockUnit.aspx": return buyUnit(me);
			case "ew_ResourceData.aspx": return resource(me);
			case "ew_updateMapExpension.aspx": return expand(me);
			case "ew_BuyPowerUp.aspx": return powerUp(me);
			case "cl_InAppPurchase.aspx": return purchase(me);
			case "ew_OfferAvailed.aspx": return availOffer(me);
			case "cl_getfighterlist.aspx": return fightList(me);
			case "cl_getTopUnits.aspx": return topUnits(me);
			case "cl_UpdateEngagedUnits.aspx": return engage(me);
			case "cl_FightSync.aspx": return fightSync(me, false);
			case "ew_SurvivalModeEnded.aspx": return fightSync(me, true);
			case "cl_ReTreat.aspx": return retreat(me);
			case "ew_SendOnGoingFights.aspx": return onGoing(me);
			case "cl_getFriends.aspx": return friends(me);
			case "cl_addFriend.aspx": return addFriend(me);
			case "cl_acceptInvitation.aspx": return answer(me, true);
			case "cl_rejectInvitation.aspx": return answer(me, false);
			case "cl_getMessage.aspx": return inbox(me, 0, "lastMessageId", 72);
			case "cl_getNews.aspx": return inbox(me, 1, "lastNewsId", 74);
			case "cl_sendShoutout.aspx": return shout(me);
			case "ew_FetchLeaderBoardData.aspx": return leaderboard(me);
			case "ew_UpdateAvatar.aspx": return avatar(me);
		}
		return r(false, 0, "Unknown page " + page);
	}

	JsonObject r(boolean ok, int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("status", ok);
		r.addProperty("statusCode", code);
		r.addProperty("message", message);
		if (ew.size() > 0) data.add("EWuserdata", ew);
		if (data.size() > 0) r.add("data", data);
		return r;
	}

	// ---- account, sync, content

	JsonObject login() {
		Player p = byImei(s("imei_Number"));
		boolean fresh = p == null;
		if (fresh) {
			p = GSON.fromJson(GSON.toJson(seed.newPlayer), Player.class);
			int id = 1;
			for (int k : players.keySet()) id = Math.max(id, k + 1);
			p.userData.addProperty("id", id);
			p.userData.addProperty("name", "Player" + id);
			p.imei = s("imei_Number");
			add(p);
			for (int from : seed.requestsFrom) link(from, id, 0);
		}
		data.addProperty("newUser", fresh);
		return state(p, 4);
	}

	/** The player's whole state, as the login gives it and the sync of a saved session needs it. */
	JsonObject state(Player p, int code) {
		user(p);
		data.add("infoObjects", GSON.toJsonTree(p.infoObjects));
		data.add("inventory", new JsonArray());
		data.add("userEggSlots", new JsonObject());
		data.add("hackSoftwareList", seed.hackSoftwareList);
		data.add("inAppData", seed.inAppData);
		ew.add("listUserInfo", GSON.toJsonTree(p.units));
		ew.add("unlockedUnits", p.unlockedUnits);
		ew.add("userPowerUps", p.powerUps);
		ew.add("unitRankList", seed.unitRankList);
		ew.add("missionProgressDTO", p.missionProgress);
		ew.add("userMissions", seed.missions);
		ew.add("offersData", seed.offers);
		if (story(p) != null) ew.add("currPVPMission", story(p));
		return r(true, code, "");
	}

	JsonObject register(Player p) {
		String name = s("name").trim();
		Player o = byName(name);
		if (name.isEmpty() || s("password").isEmpty()) return r(false, 0, "Name and password are required");
		if (o != null && o != p) return r(false, 0, "The name " + name + " is already taken");
		p.userData.addProperty("name", name);
		p.userData.addProperty("emailId", s("email"));
		if (n("profileId") > 0) p.userData.addProperty("profileId", n("profileId"));
		p.password = s("password");
		return r(true, 1, "Registered");
	}

	/** Applies a SycnableUserGamePerformance to the stored player. */
	JsonObject sync(Player me) {
		JsonObject js = JsonParser.parseString(s("jsonObject")).getAsJsonObject();
		Player p = players.getOrDefault(i(js, "userId"), me);
		if (p == null) return r(false, 12, "Unknown user");
		JsonObject u = p.userData;
		if (i(u, "cash") + i(js, "cashDelta") < 0 || i(u, "coins") + i(js, "coinsDelta") < 0) return r(false, 103, "Game data invalid");
		add(u, "cash", i(js, "cashDelta"));
		add(u, "coins", i(js, "coinsDelta"));
		add(u, "energy", i(js, "energyDelta"));
		add(u, "currentPopulation", i(js, "populationDelta"));
		add(u, "energyInInventory", i(js, "energyInInventory"));
		add(u, "mapRows", i(js, "deltaRows"));
		add(u, "mapColumns", i(js, "deltaColumns"));
		u.addProperty("nextGOID", Math.max(i(u, "nextGOID"), i(js, "nextGOID")));
		if (i(js, "profileId") > 0) u.addProperty("profileId", i(js, "profileId"));
		if (i(js, "collectionNotificationStatus") < 2) u.addProperty("sendCollectionNotification", i(js, "collectionNotificationStatus") == 1);
		xp(p, i(js, "experienceDelta"));
		JsonObject recs = obj(js, "GOSyncInfoList");
		for (String k : recs.keySet()) {
			JsonObject rec = recs.getAsJsonObject(k), o = find(p.infoObjects, "gameObjID", Integer.parseInt(k));
			if (i(rec, "sellPriceCash") + i(rec, "sellPriceCoin") > 0) {
				p.infoObjects.remove(o);
				continue;
			}
			if (o == null) {
				o = new JsonObject();
				o.addProperty("gameObjID", Integer.parseInt(k));
				o.addProperty("count", 1);
				p.infoObjects.add(o);
			}
			// A collected order leaves the building idle, unless the same sync orders again.
			if (i(rec, "collectionCount") > 0) o.remove("productID");
			for (String f : new String[] {"metaInfoID", "productID", "tileX", "tileY"}) if (i(rec, f) != 0) o.addProperty(f, i(rec, f));
			o.addProperty("isInventory", i(rec, "isInventory"));
		}
		recs = obj(js, "GOSyncUnitInfoList");
		for (String k : recs.keySet()) {
			JsonObject rec = recs.getAsJsonObject(k), o = find(p.units, "unitid", Integer.parseInt(k));
			if (o == null && i(rec, "metaInfoID") > 0) {
				o = newUnit(p, i(rec, "metaInfoID"), false);
				o.addProperty("unitid", Integer.parseInt(k));
				ids = Math.max(ids, Integer.parseInt(k));
			}
			if (o == null) continue;
			if (i(rec, "sellPriceCash") + i(rec, "sellPriceCoin") > 0) p.units.remove(o);
			o.addProperty("isInventory", i(rec, "isInventory"));
			if (i(rec, "tileY") + i(rec, "tileX") != 0) place(o, i(rec, "tileY"), i(rec, "tileX"));
		}
		// What this game collects from its factories is units trained in a military building:
		// each joins the player's army in the inventory.
		recs = obj(js, "inventoryList");
		for (String k : recs.keySet()) {
			JsonObject rec = recs.getAsJsonObject(k);
			for (int n = i(rec, "generatedCount") - i(rec, "sellCount"); n > 0; n--) newUnit(p, i(rec, "id"), true);
		}
		recs = obj(js, "syncableUserMissions");
		for (String k : recs.keySet()) p.missionProgress.add(k, recs.get(k));
		// The tutorial's steps are not reported one by one; its end reports mission 10 from further back.
		if (yes(js, "isMissionCompleted") && i(js, "missionId") >= i(u, "currDefaultMission")) {
			u.addProperty("currDefaultMission", i(js, "missionId"));
			ew.addProperty("rewardUnitID", complete(p, seed.missions, "currDefaultMission"));
		}
		return state(p, 11);
	}

	JsonObject download() {
		JsonObject units = newer(seed.units, n("lastUnitId"), "imageURL"), buildings = newer(seed.buildings, n("lastBuildingId"), "ImageURL");
		if (units.size() + buildings.size() == 0) return r(false, 164, "Nothing new");
		ew.add("unitsData", units);
		ew.add("buildingsData", buildings);
		ew.add("userMissions", seed.missions);
		return r(true, 1, "");
	}

	JsonObject newer(JsonObject all, int last, String urlKey) {
		JsonObject r = new JsonObject();
		for (String k : all.keySet()) {
			if (Integer.parseInt(k) <= last) continue;
			JsonObject o = all.getAsJsonObject(k).deepCopy();
			o.addProperty(urlKey, base + "/images/" + o.get("imageName").getAsString() + ".png");
			r.add(k, o);
		}
		return r;
	}

	// ---- missions and gifts

	JsonObject missions(Player p) {
		World w = world(i(p.userData, "PVP_World"));
		ew.add("userMissions", !yes(prm, "isStoryBasedMission") ? seed.missions : w == null ? new JsonObject() : w.missions);
		JsonObject worlds = new JsonObject();
		for (World x : seed.worlds) {
			JsonObject o = new JsonObject();
			o.addProperty("worldName", x.worldName);
			worlds.add(String.valueOf(x.id), o);
		}
		ew.add("pvpWorldBO", worlds);
		return r(true, 143, "");
	}

	JsonObject worldMissions(Player p) {
		World w = world(n("PVP_World"));
		boolean open = w != null && w.id <= i(p.userData, "PVP_World");
		ew.add("userMissions", open ? w.missions : new JsonObject());
		return open ? r(true, 1, "") : r(false, 164, "This world is locked");
	}

	JsonObject skip(Player p) {
		boolean story = yes(prm, "isStoryBasedMission");
		String field = story ? "currStoryBasedMission" : "currDefaultMission";
		JsonObject m = story ? story(p) : seed.missions.getAsJsonObject(s("missionId"));
		if (m == null || n("missionId") != i(p.userData, field)) return r(false, 0, "This is not your current mission");
		if (!pay(p, "coins", i(m, "skipCost"))) return r(false, 0, "Not enough Empire Points");
		ew.addProperty("rewardUnitID", story ? completeStory(p) : complete(p, seed.missions, field));
		user(p);
		return r(true, 145, "Mission skipped successfully");
	}

	/** Grants the current mission's rewards and moves on to the next mission of the list; gives the reward unit's id. */
	int complete(Player p, JsonObject list, String field) {
		JsonObject u = p.userData, m = list.getAsJsonObject(String.valueOf(i(u, field)));
		if (m == null) return 0;
		add(u, "cash", i(m, "rewardCash"));
		add(u, "coins", i(m, "rewardEmpirePoints"));
		add(u, "passCount", i(m, "rewardPasses"));
		xp(p, i(m, "rewardXp"));
		int unit = i(m, "rewardUnit") > 0 ? i(newUnit(p, i(m, "rewardUnit"), true), "unitid") : 0;
		u.addProperty(field, next(list, i(m, "missionId")));
		return unit;
	}

	int completeStory(Player p) {
		World w = world(i(p.userData, "PVP_World")), nw = w == null ? null : world(w.id + 1);
		int unit = w == null ? 0 : complete(p, w.missions, "currStoryBasedMission");
		if (i(p.userData, "currStoryBasedMission") == 0 && nw != null) {
			p.userData.addProperty("PVP_World", nw.id);
			p.userData.addProperty("currStoryBasedMission", next(nw.missions, next(nw.missions, 0)));
		}
		return unit;
	}

	static int next(JsonObject list, int id) {
		int best = 0;
		for (String k : list.keySet()) {
			int v = Integer.parseInt(k);
			if (v > id && (best == 0 || v < best)) best = v;
		}
		return best;
	}

	JsonObject story(Player p) {
		World w = world(i(p.userData, "PVP_World"));
		return w == null ? null : w.missions.getAsJsonObject(String.valueOf(i(p.userData, "currStoryBasedMission")));
	}

	World world(int id) {
		for (World w : seed.worlds) if (w.id == id) return w;
		return null;
	}

	JsonObject gift(Player p) {
		JsonObject u = p.userData;
		int today = (int) (System.currentTimeMillis() / 86400000L);
		if (p.lastGiftDay == today) return r(false, 164, "Today's gift is already collected");
		int day = p.lastGiftDay == today - 1 ? i(u, "dayCount") % seed.dailyGifts.size() + 1 : 1;
		p.lastGiftDay = today;
		u.addProperty("dayCount", day);
		JsonObject g = seed.dailyGifts.get(day - 1).getAsJsonObject().deepCopy();
		g.addProperty("dayCount", day);
		int q = i(g, "quantity");
		switch (i(g, "type")) {
			case 1: add(u, "cash", q); break;
			case 2: energy(p, q); break;
			case 3: xp(p, q); break;
			case 4: g.addProperty("id", i(newUnit(p, i(g, "unitId"), true), "unitid")); break;
			case 5: add(u, "coins", q); break;
		}
		ew.add("dailyGiftData", g);
		user(p);
		return r(true, 147, "");
	}

	// ---- purchases with Empire Points (userData.coins) and offers

	JsonObject buyUnit(Player p) {
		JsonObject unit = seed.units.getAsJsonObject(s("unitId"));
		int level = i(p.userData, "level");
		if (unit == null) return r(false, 150, "Unknown unit");
		if (yes(prm, "unlock")) {
			if (p.unlockedUnits.has(s("unitId"))) return r(false, 156, "This unit is already unlocked");
			if (level < i(unit, "doUnlockLevel")) return r(false, 156, "To unlock this unit, you need to be at level " + i(unit, "doUnlockLevel"));
			if (!pay(p, "coins", i(unit, "unlockAmount"))) return r(false, 150, "Not enough Empire Points");
			p.unlockedUnits.addProperty(s("unitId"), true);
			user(p);
			return r(true, 151, "Unit Unlocked Successfully");
		}
		if (!p.unlockedUnits.has(s("unitId")) && level < i(unit, "unlockLevel")) return r(false, 156, "To unlock this unit, you need to be at level " + i(unit, "unlockLevel"));
		if (!pay(p, "coins", i(unit, "buyingAmount"))) return r(false, 150, "Not enough Empire Points");
		ew.addProperty("rewardUnitID", i(newUnit(p, n("unitId"), yes(prm, "inventory")), "unitid"));
		user(p);
		return r(true, 149, "");
	}

	/** resources: id -> [type (1 energy, 2 coins, 3 passes), amount, Empire Points]. */
	JsonObject resource(Player p) {
		JsonArray res = seed.resources.getAsJsonArray(s("resourceId"));
		if (res == null) return r(false, 155, "Unknown resource");
		if (!pay(p, "coins", res.get(2).getAsInt())) return r(false, 155, "Not enough Empire Points");
		int type = res.get(0).getAsInt(), amount = res.get(1).getAsInt();
		if (type == 1) energy(p, amount);
		else add(p.userData, type == 2 ? "cash" : "passCount", amount);
		user(p);
		return r(true, 154, "");
	}

	/** Costs as the client's TiledMapScene shows them; type 1 Empire Points, 2 passes and coins. */
	JsonObject expand(Player p) {
		JsonObject u = p.userData;
		int k = (i(u, "mapColumns") - 120 + 2) / 2 - 1, passes = Math.round(k * 4 * 0.9f + 8), cash = Math.round(k * 3000 * 0.5f + 5000);
		if (n("ExpensionType") == 2 && i(u, "passCount") >= passes && i(u, "cash") >= cash) {
			add(u, "passCount", -passes);
			add(u, "cash", -cash);
		} else if (n("ExpensionType") != 1 || !pay(p, "coins", Math.round(k * 5 * 0.95f + 8))) {
			return r(false, 136, "Not enough resources to expand the map");
		}
		if (n("EndRow") > n("StartRow") && n("EndColumn") > n("StartColumn")) {
			for (String f : new String[] {"StartRow", "StartColumn"}) u.addProperty(f, n(f));
			u.addProperty("mapRows", n("EndRow"));
			u.addProperty("mapColumns", n("EndColumn"));
		} else {
			add(u, "mapRows", 2);
			add(u, "mapColumns", 2);
		}
		user(p);
		return r(true, 135, "YOUR MAP IS EXPANDED");
	}

	JsonObject powerUp(Player p) {
		JsonObject pu = seed.powerUps.getAsJsonObject(s("powerUpId"));
		if (pu == null) return r(false, 0, "Unknown power-up");
		if (!pay(p, "coins", i(pu, "buyingAmount"))) return r(false, 0, "Not enough Empire Points");
		add(owned(p, n("powerUpId")), "count", 1);
		ew.add("userPowerUps", p.powerUps);
		user(p);
		return r(true, 170, "Power Up Bought");
	}

	JsonObject owned(Player p, int id) {
		JsonObject o = p.powerUps.getAsJsonObject(String.valueOf(id));
		if (o == null) {
			o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("count", 0);
			p.powerUps.add(String.valueOf(id), o);
		}
		return o;
	}

	/**
	 * Credits a purchase only when jsonData is the store's receipt (productId of inAppData,
	 * purchaseState 0, the request's orderId, not seen before) and a signature comes with it.
	 * The new Empire Points total is returned in userData.coins; the units of an offer sent with it,
	 * and of its EP offer set named by the product, go to the inventory.
	 */
	JsonObject purchase(Player p) {
		JsonObject receipt = null, product = null;
		try {
			receipt = JsonParser.parseString(s("jsonData")).getAsJsonObject();
		} catch (RuntimeException e) {
		}
		for (JsonElement e : seed.inAppData) if (receipt != null && str(e.getAsJsonObject(), "id").equals(str(receipt, "productId"))) product = e.getAsJsonObject();
		if (product == null || s("signature").isEmpty() || !"0".equals(str(receipt, "purchaseState"))
				|| s("orderId").isEmpty() || !s("orderId").equals(str(receipt, "orderId")) || !orders.add(s("orderId"))) {
			return r(false, 0, "The purchase could not be verified");
		}
		add(p.userData, "coins", i(product, "coins"));
		JsonArray got = new JsonArray();
		for (JsonElement e : arr(cp, "offerResponseBO")) {
			JsonObject o = offer(i(e.getAsJsonObject(), "offerType"));
			for (JsonElement m : arr(o, "offerUnits")) got.add(i(newUnit(p, m.getAsInt(), true), "unitid"));
			for (JsonElement m : arr(obj(o, "EPOffers"), str(receipt, "productId"))) got.add(i(newUnit(p, m.getAsInt(), true), "unitid"));
		}
		offersData(got);
		user(p);
		return r(true, 95, "Your Empire Points purchased successfully!");
	}

	JsonObject availOffer(Player p) {
		JsonArray sent = arr(cp, "offerResponseBO");
		JsonObject o = sent.size() == 0 ? null : offer(i(sent.get(0).getAsJsonObject(), "offerType"));
		if (o == null) return r(false, 0, "Unknown offer");
		JsonArray pick = arr(sent.get(0).getAsJsonObject(), "offerUnits");
		int price = 0;
		for (JsonElement e : pick) {
			if (!arr(o, "offerUnits").contains(e)) return r(false, 0, "That unit is not in the offer");
			price += i(seed.units.getAsJsonObject(e.getAsString()), "buyingAmount");
		}
		if (pick.size() < i(o, "minUnitsToBuy")) return r(false, 0, "Choose " + i(o, "minUnitsToBuy") + " units");
		if (!pay(p, "coins", price * (100 - i(o, "discount")) / 100)) return r(false, 0, "Please Buy EP to avail offer");
		JsonArray got = new JsonArray();
		for (JsonElement e : pick) got.add(i(newUnit(p, e.getAsInt(), true), "unitid"));
		offersData(got);
		user(p);
		return r(true, 141, "");
	}

	JsonObject offer(int type) {
		for (JsonElement e : seed.offers) if (i(e.getAsJsonObject(), "offerType") == type) return e.getAsJsonObject();
		return null;
	}

	void offersData(JsonArray got) {
		JsonObject o = new JsonObject();
		JsonArray a = new JsonArray();
		o.add("offerUnits", got);
		a.add(o);
		ew.add("offersData", a);
	}

	// ---- fights

	JsonObject fightList(Player p) {
		boolean tutorial = "1".equals(s("isTutorial"));
		List<Player> list = new ArrayList<>();
		for (Player o : players.values()) if (o != p && o.bot == tutorial) list.add(o);
		list.sort(Comparator.comparingInt(o -> Math.abs(i(o.userData, "level") - i(p.userData, "level"))));
		JsonArray a = new JsonArray();
		for (Player o : list) {
			JsonObject x = new JsonObject();
			x.addProperty("userID", o.id());
			x.addProperty("userName", name(o));
			x.addProperty("profileID", i(o.userData, "profileId"));
			x.addProperty("expertlevel", i(o.userData, "level"));
			a.add(x);
		}
		data.add("sigFightList", a);
		user(p);
		return r(true, 1, "");
	}

	/** The running fight against the target, or the target's strongest units of one theater. */
	JsonObject topUnits(Player p) {
		Player t = players.get(n("targetId"));
		if (t == null) return r(false, 71, "Unknown user");
		Fight f = fight(p.id(), t.id());
		List<JsonObject> mine = new ArrayList<>(), theirs = new ArrayList<>();
		if (f != null) {
			for (int id : f.units) if (find(p.units, "unitid", id) != null) mine.add(find(p.units, "unitid", id));
			for (int id : f.targetUnits) if (find(t.units, "unitid", id) != null) theirs.add(find(t.units, "unitid", id));
			ew.addProperty("battleID", f.id);
		} else {
			for (JsonObject u : t.units) if (i(u, "isInventory") == 0) theirs.add(u);
			theirs.sort(Comparator.comparingInt(u -> -i(u, "health")));
			int theater = theirs.isEmpty() ? 0 : theater(theirs.get(0));
			theirs.removeIf(u -> theater(u) != theater);
			if (theirs.size() > 5) theirs = new ArrayList<>(theirs.subList(0, 5));
		}
		ew.add("listUserInfo", GSON.toJsonTree(mine));
		ew.add("listTargetInfo", GSON.toJsonTree(theirs));
		ew.addProperty("theater", theirs.isEmpty() ? 1 : theater(theirs.get(0)));
		return r(true, 130, "");
	}

	JsonObject engage(Player p) {
		Player t = players.get(n("targetId"));
		if (t == null) return r(false, 169, "Unknown user");
		Fight f = new Fight();
		for (JsonElement e : arr(cp, "listUnits")) {
			JsonObject u = find(p.units, "unitid", i(e.getAsJsonObject(), "unitid"));
			if (u == null || i(u, "isEngaged") != 0) return r(false, 169, "That unit can't join this fight");
			f.units.add(i(u, "unitid"));
		}
		if (f.units.isEmpty()) return r(false, 169, "Choose units for the fight");
		if (i(p.userData, "energy") <= 0) return r(false, 169, "Not enough energy");
		for (JsonElement e : arr(cp, "targetlistUnits")) {
			if (find(t.units, "unitid", i(e.getAsJsonObject(), "unitid")) != null) f.targetUnits.add(i(e.getAsJsonObject(), "unitid"));
		}
		for (int id : f.units) find(p.units, "unitid", id).addProperty("isEngaged", 1);
		f.id = ++ids;
		f.attacker = p.id();
		f.target = t.id();
		fights.put(f.id, f);
		ew.addProperty("battleID", f.id);
		Link l = link(p.id(), n("helpFriendId"));
		Player h = players.get(n("helpFriendId"));
		if (l != null && l.status == 1) {
			JsonObject best = null;
			for (JsonObject u : h.units) if (i(u, "isInventory") == 0 && (best == null || i(u, "health") > i(best, "health"))) best = u;
			if (best != null) {
				best = best.deepCopy();
				best.addProperty("isFriendUnit", true);
				ew.add("HelpingUnitInformation", best);
				l.lastHelp = System.currentTimeMillis();
			}
		}
		user(p);
		return r(true, 131, "");
	}

	/** Stores the units' state; a fight ends when completed (isMissionComplete, isCompleted) or when its units are gone. */
	JsonObject fightSync(Player p, boolean survival) {
		JsonObject fs = obj(cp, "objFightSyncBO");
		Fight f = fights.get(i(fs, "battleId"));
		Player t = f == null || f.attacker != p.id() ? null : players.get(f.target);
		units(p, obj(fs, "listUserUnits"));
		if (t != null && !t.bot) units(t, obj(fs, "listTargetUnits"));
		JsonObject used = obj(fs, "listPowerUpsUsed");
		for (String k : used.keySet()) add(owned(p, Integer.parseInt(k)), "count", -i(used, k));
		// Each attack outside survival costs one energy (energyUsed), as the battle HUD counts it.
		if (!survival) add(p.userData, "energy", -i(fs, "energyUsed"));
		if (survival) {
			int level = n("userSurvivalLevel");
			xp(p, Math.max(0, level - p.survivalLevel) * seed.fightXp);
			p.survivalLevel = Math.max(p.survivalLevel, level);
		} else if (t != null) {
			boolean lost = true;
			for (int id : f.units) lost &= find(p.units, "unitid", id) == null;
			if (yes(prm, "isMissionComplete") || yes(fs, "isCompleted") || lost) end(f, !lost);
		}
		user(p);
		ew.add("listUserInfo", GSON.toJsonTree(p.units));
		return r(true, survival ? 176 : 137, "");
	}

	void units(Player p, JsonObject list) {
		for (String k : list.keySet()) {
			JsonObject rec = list.getAsJsonObject(k), u = find(p.units, "unitid", i(rec, "unitid"));
			if (u == null) continue;
			if (yes(rec, "isDestroyed")) p.units.remove(u);
			for (String f : new String[] {"health", "unitKills", "rank"}) u.addProperty(f, i(rec, f));
		}
	}

	void end(Fight f, boolean won) {
		Player p = players.get(f.attacker), t = players.get(f.target);
		JsonObject m = story(p);
		fights.remove(f.id);
		for (int id : f.units) if (find(p.units, "unitid", id) != null) find(p.units, "unitid", id).addProperty("isEngaged", 0);
		add(p.userData, won ? "fightsWon" : "fightsLost", 1);
		add(p.userData, "TotalFightCount", 1);
		if (won) {
			add(p.userData, "cash", seed.fightCash);
			xp(p, seed.fightXp);
		}
		if (won && m != null && i(m, "targetID") == t.id()) ew.addProperty("rewardUnitID", completeStory(p));
		if (t.bot) return;
		add(t.userData, won ? "fightsLost" : "fightsWon", 1);
		add(t.userData, "TotalFightCount", 1);
		post(t.id(), p, 1, won ? 5 : 6, name(p) + (won ? " attacked and beat your army" : " attacked you and lost"));
	}

	JsonObject retreat(Player p) {
		Fight f = fights.get(n("battleId"));
		if (f == null || f.attacker != p.id()) return r(false, 0, "There is no such battle");
		if (!pay(p, "coins", seed.retreatCost)) return r(false, 0, "Not enough Empire Points");
		for (int id : f.units) p.units.remove(find(p.units, "unitid", id));
		end(f, false);
		user(p);
		return r(true, 157, "");
	}

	JsonObject onGoing(Player p) {
		JsonArray a = new JsonArray();
		for (Fight f : fights.values()) {
			if (f.attacker != p.id()) continue;
			Player t = players.get(f.target);
			JsonObject o = new JsonObject();
			o.addProperty("targetId", t.id());
			o.addProperty("targetName", name(t));
			o.addProperty("targetLevel", i(t.userData, "level"));
			o.addProperty("world", i(p.userData, "PVP_World"));
			o.addProperty("isStoryBased", t.bot);
			a.add(o);
		}
		if (a.size() == 0) return r(false, 164, "No ongoing fights");
		ew.add("OnGoingFightsBO", a);
		return r(true, 1, "");
	}

	Fight fight(int attacker, int target) {
		for (Fight f : fights.values()) if (f.attacker == attacker && f.target == target) return f;
		return null;
	}

	int theater(JsonObject unit) {
		return i(seed.units.getAsJsonObject(String.valueOf(i(unit, "metaInfoId"))), "theator");
	}

	// ---- social

	/** Neighbours (status 1) and requests to the player (status 0) with a row id above last_friend_id. */
	JsonObject friends(Player p) {
		JsonArray a = new JsonArray();
		for (Link l : links) {
			if (l.id <= n("last_friend_id") || !(l.to == p.id() || l.status == 1 && l.from == p.id())) continue;
			Player o = players.get(l.to == p.id() ? l.from : l.to);
			JsonObject x = new JsonObject();
			x.addProperty("id", l.id);
			x.addProperty("userId", o.id());
			x.addProperty("name", name(o));
			x.addProperty("level", i(o.userData, "level"));
			x.addProperty("status", l.status);
			x.addProperty("lastHelpProvided", new java.text.SimpleDateFormat("MM/dd/yyyy h:mm:ss a", java.util.Locale.US).format(new java.util.Date(l.lastHelp)));
			a.add(x);
		}
		data.add("neighbours", a);
		return r(true, 1, "");
	}

	JsonObject addFriend(Player p) {
		Player o = byName(s("name").trim());
		if (o == null || o.bot) return r(false, 0, "There is no player named " + s("name"));
		if (o == p) return r(false, 0, "You can't add yourself");
		if (link(p.id(), o.id()) != null) return r(false, 0, name(o) + " is already your neighbour or invited");
		link(p.id(), o.id(), 0);
		return r(true, 1, "Request sent to " + name(o));
	}

	JsonObject answer(Player p, boolean accept) {
		Link l = link(n("neid"), p.id());
		if (l == null || l.status != 0 || l.to != p.id()) return r(false, 0, "There is no request from that player");
		if (accept) l.status = 1;
		else links.remove(l);
		return r(true, 1, accept ? "You are now neighbours with " + name(players.get(l.from)) : "Request rejected");
	}

	Link link(int a, int b) {
		for (Link l : links) if (l.from == a && l.to == b || l.from == b && l.to == a) return l;
		return null;
	}

	void link(int from, int to, int status) {
		Link l = new Link();
		l.id = ++ids;
		l.from = from;
		l.to = to;
		l.status = status;
		links.add(l);
	}

	/** The base of userId, for the player the device id names. */
	JsonObject visit() {
		Player f = players.get(n("userId")), v = byImei(s("imei_Number"));
		if (f == null) return r(false, 71, "Unknown user");
		if (v != null && v != f) post(f.id(), v, 1, 7, name(v) + " visited your base");
		List<JsonObject> objects = new ArrayList<>(), units = new ArrayList<>();
		for (JsonObject o : f.infoObjects) if (i(o, "isInventory") == 0) objects.add(o);
		for (JsonObject u : f.units) if (i(u, "isInventory") == 0) units.add(u);
		data.add("userData", f.userData);
		data.add("infoObjects", GSON.toJsonTree(objects));
		ew.add("listUserInfo", GSON.toJsonTree(units));
		return r(true, 1, "");
	}

	/** kind 0 messages, 1 news. time = age in milliseconds. */
	JsonObject inbox(Player p, int kind, String lastKey, int code) {
		JsonArray a = new JsonArray();
		for (Msg m : messages) {
			if (m.to != p.id() || m.kind != kind || m.id <= n(lastKey)) continue;
			JsonObject o = new JsonObject();
			o.addProperty("id", m.id);
			o.addProperty("senderId", m.senderId);
			o.addProperty("name", name(players.get(m.senderId)));
			o.addProperty("message", m.message);
			o.addProperty("time", System.currentTimeMillis() - m.at);
			o.addProperty("newsType", m.newsType);
			a.add(o);
		}
		if (a.size() == 0) return r(false, 76, "Nothing new");
		data.add("messages", a);
		return r(true, code, "");
	}

	JsonObject send() {
		Player from = players.get(n("senderid")), to = players.get(n("receiverid"));
		if (from == null || to == null) return r(false, 71, "Unknown user");
		if (s("content").trim().isEmpty()) return r(false, 0, "The message is empty");
		post(to.id(), from, 0, 0, s("content"));
		return r(true, 1, "Message sent to " + name(to));
	}

	void post(int to, Player from, int kind, int newsType, String text) {
		Msg m = new Msg();
		m.id = ++ids;
		m.to = to;
		m.senderId = from.id();
		m.kind = kind;
		m.newsType = newsType;
		m.message = text;
		m.at = System.currentTimeMillis();
		messages.add(m);
	}

	JsonObject shout(Player p) {
		if (s("message").trim().isEmpty()) return r(false, 0, "The message is empty");
		Shout s = new Shout();
		s.userId = p.id();
		s.message = s("message");
		s.at = System.currentTimeMillis();
		shouts.add(0, s);
		return shoutOuts();
	}

	/** The latest 20; time = age in seconds. */
	JsonObject shoutOuts() {
		JsonArray a = new JsonArray();
		for (Shout s : shouts.subList(0, Math.min(20, shouts.size()))) {
			Player o = players.get(s.userId);
			JsonObject x = new JsonObject();
			x.addProperty("userId", s.userId);
			x.addProperty("name", name(o));
			x.addProperty("profileId", o == null ? 1 : i(o.userData, "profileId"));
			x.addProperty("message", s.message);
			x.addProperty("time", (System.currentTimeMillis() - s.at) / 1000);
			a.add(x);
		}
		data.add("shoutOutData", a);
		return r(true, 1, "");
	}

	/** criteria 1: the player and the neighbours, else everyone; by XP. */
	JsonObject leaderboard(Player p) {
		List<Player> list = new ArrayList<>();
		for (Player o : players.values()) {
			Link l = link(p.id(), o.id());
			if (!o.bot && (n("criteria") != 1 || o == p || l != null && l.status == 1)) list.add(o);
		}
		list.sort(Comparator.comparingInt(o -> -i(o.userData, "xp")));
		JsonArray a = new JsonArray();
		for (Player o : list.subList(0, Math.min(20, list.size()))) {
			JsonObject x = new JsonObject();
			x.addProperty("name", name(o));
			x.addProperty("profileId", i(o.userData, "profileId"));
			x.addProperty("experience", i(o.userData, "xp"));
			x.addProperty("fightWon", i(o.userData, "fightsWon"));
			x.addProperty("totalFightCount", i(o.userData, "TotalFightCount"));
			a.add(x);
		}
		data.add("leaderboardData", a);
		return r(true, 1, "");
	}

	JsonObject avatar(Player p) {
		if (n("profileId") < 1 || n("profileId") > 6) return r(false, 0, "Unknown avatar");
		p.userData.addProperty("profileId", n("profileId"));
		return r(true, 1, "Avatar Selected");
	}

	// ---- state helpers

	void add(Player p) {
		players.put(p.id(), p);
		if (p.army != null) for (int[] a : p.army) place(newUnit(p, a[0], false), a[1], a[2]);
		p.army = null;
	}

	/** Where a unit stands on its player's base. */
	static void place(JsonObject unit, int row, int column) {
		unit.addProperty("rows", row);
		unit.addProperty("columns", column);
	}

	JsonObject newUnit(Player p, int meta, boolean inventory) {
		int health = i(seed.units.getAsJsonObject(String.valueOf(meta)), "Health");
		JsonObject u = new JsonObject();
		u.addProperty("unitid", ++ids);
		u.addProperty("userid", p.id());
		u.addProperty("metaInfoId", meta);
		u.addProperty("health", health);
		u.addProperty("totalHealth", health);
		u.addProperty("isInventory", inventory ? 1 : 0);
		u.addProperty("isEngaged", 0);
		u.addProperty("isDestroyed", false);
		u.addProperty("rank", 1);
		u.addProperty("unitKills", 0);
		p.units.add(u);
		return u;
	}

	/** Puts the player into the reply, with the neighbour count and the seconds to the next energy. */
	void user(Player p) {
		int count = 0;
		for (Link l : links) if (l.status == 1 && (l.from == p.id() || l.to == p.id())) count++;
		p.userData.addProperty("neighborCount", count);
		energyClock(p);
		data.add("userData", p.userData);
	}

	/**
	 * Below the maximum one energy comes back every 300 s (the game's cycle), counted from when the
	 * energy fell below it; the client adds it and its next save reports it. At the maximum the
	 * time left is a full cycle, where the client's countdown pauses.
	 */
	static void energyClock(Player p) {
		JsonObject u = p.userData;
		long now = System.currentTimeMillis();
		if (i(u, "energy") >= i(u, "maxEnergy")) p.energyFell = 0;
		else if (p.energyFell == 0) p.energyFell = now;
		u.addProperty("energyRemainingTime", p.energyFell == 0 ? 300 : 300 - (now - p.energyFell) / 1000 % 300);
	}

	static boolean pay(Player p, String currency, int amount) {
		if (i(p.userData, currency) < amount) return false;
		add(p.userData, currency, -amount);
		return true;
	}

	/** Adds XP and levels up: level L ends at 50 * L * (L + 1) XP; a new level refills energy. */
	static void xp(Player p, int amount) {
		JsonObject u = p.userData;
		add(u, "xp", amount);
		while (i(u, "maxXp") > 0 && i(u, "xp") >= i(u, "maxXp")) {
			add(u, "level", 1);
			u.addProperty("minXP", i(u, "maxXp"));
			u.addProperty("maxXp", 50 * i(u, "level") * (i(u, "level") + 1));
			u.addProperty("energy", Math.max(i(u, "energy"), i(u, "maxEnergy")));
		}
	}

	/** Energy above maxEnergy goes to the inventory. */
	static void energy(Player p, int amount) {
		int fits = Math.max(0, Math.min(amount, i(p.userData, "maxEnergy") - i(p.userData, "energy")));
		add(p.userData, "energy", fits);
		add(p.userData, "energyInInventory", amount - fits);
	}

	Player byImei(String imei) {
		for (Player p : players.values()) if (imei.equals(p.imei)) return p;
		return null;
	}

	Player byName(String name) {
		for (Player p : players.values()) if (name.equalsIgnoreCase(name(p))) return p;
		return null;
	}

	static String name(Player p) {
		return p == null ? "" : str(p.userData, "name");
	}

	static JsonObject find(List<JsonObject> list, String key, int id) {
		for (JsonObject o : list) if (i(o, key) == id) return o;
		return null;
	}

	String s(String key) {
		return str(prm, key);
	}

	int n(String key) {
		return i(prm, key);
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String key) {
		try {
			return o.get(key).getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static boolean yes(JsonObject o, String key) {
		return "true".equals(str(o, key)) || "1".equals(str(o, key));
	}

	static void add(JsonObject o, String key, int amount) {
		o.addProperty(key, i(o, key) + amount);
	}

	static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}
}
