/*
 * Runs the startup login for the game activity. It posts device details to the login page and
 * branches on the returned status code. On a successful login it replays any locally saved
 * session, then builds the user's HUD, inventory, map and buildings. Control runs load,
 * fetchServerResponse, handleLoginResponse, checkHackingSoftware, syncLastGame, syncSavedGame or
 * retrySync, loadUserData, then loadUserInfo and loadGameObjects, down to placeGameObject and
 * initGameObject. Failures travel as ErrorCodeException codes and become dialogs in load,
 * syncSavedGame, retrySync or loadUserData, while shared state lives in the activity and in static
 * EngineSettings and FeatureFlags fields.
 */
package com.zenlenix.sig.engine.boot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.zenlenix.sig.engine.database.ItemLoader;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.dto.HackingSoftwareBO;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.BaseProfile;
import com.zenlenix.sig.engine.entity.BattleSprite;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.BuildingData;
import com.zenlenix.sig.engine.entity.Collectable;
import com.zenlenix.sig.engine.entity.CollectableData;
import com.zenlenix.sig.engine.entity.SpriteData;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.AppRestarter;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.FeatureFlags;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class GameLoader
{
    /**
     * Owning activity, used for dialogs, error texts, private file access, the entity registry and
     * the map.
     */
    public SIGMainGameActivity activity;
    /**
     * Latest login result; if fetchServerResponse throws, it stays the empty instance created at
     * the start of load.
     */
    private SIGServerResponse serverResponse;
    /**
     * Server-supplied list, null until handleLoginResponse stores it; checkHackingSoftware
     * iterates it, so a null list raises inside its try and surfaces as code 2031.
     */
    List<HackingSoftwareBO> hackingSoftware;
    
    public GameLoader(final SIGMainGameActivity activity) {
        super();
        this.activity = activity;
    }
    
    public SIGServerResponse getServerResponse() {
        return this.serverResponse;
    }
    
    /**
     * Returns false only for status 5 or for failure codes 2010, 2017, 2020 and 2031. Every other
     * status or failure code, including status 10, leaves the result true. For example, an empty
     * server reply becomes 2017, which shows Retry/Exit and returns false. ErrorCodeExceptions
     * thrown later by handleLoginResponse for status 4 or 9 are caught by the same handler.
     */
    public boolean load() {
        boolean b = true;
        this.serverResponse = new SIGServerResponse();
        try {
            // The argument is not read by fetchServerResponse; the field is replaced by the
            // freshly parsed response.
            this.serverResponse = this.fetchServerResponse(this.serverResponse);
            DebugLog.logError("SERVER STATUS CODE: " + this.serverResponse.getMarketeURL());
            String lastMessage;
            // The marketeURL value doubles as the news text; when the server omits it, the
            // previous lastNews is carried over into both settings fields.
            if (this.serverResponse.getMarketeURL() == null) {
                lastMessage = EngineSettings.lastNews;
            }
            else {
                lastMessage = this.serverResponse.getMarketeURL();
            }
            EngineSettings.lastMessage = lastMessage;
            EngineSettings.lastNews = lastMessage;
            // Status 4 and 9 proceed into the login path, with 9 first showing the server's
            // message; 5 shows the activity's dialog and stops; 10 offers to open a link.
            switch (this.serverResponse.getStatusCode()) {
                case 4: {
                    this.onNewUserStatus(this.serverResponse.getData().isNewUser());
                    this.handleLoginResponse(this.serverResponse);
                    break;
                }
                case 5: {
                    this.activity.createDialog().show();
                    b = false;
                    break;
                }
                case 10: {
                    Dialogs.showCancelDialog(this.activity, this.serverResponse.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            // Opens whatever lastMessage was set to above as a VIEW intent, so
                            // status 10 relies on marketeURL holding a parseable URI, then closes
                            // the activity.
                            GameLoader.this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(EngineSettings.lastMessage)));
                            GameLoader.this.activity.finish();
                        }
                    }, "Ok");
                    break;
                }
                case 9: {
                    Dialogs.showMessageDialog(this.activity, this.serverResponse.getMessage());
                    this.handleLoginResponse(this.serverResponse);
                    break;
                }
            }
        }
        catch (ErrorCodeException ex) {
            // The position of default does not matter in a Java switch; unlisted codes are
            // swallowed and load still returns true.
            switch (ex.getCode()) {
                default: {
                    break;
                }
                case 2017:
                case 2020:
                case 2010: {
                    Dialogs.showLoginFailDialog(this.activity, this.activity.getErrorMessage(ex.getCode()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            // Retry hands control back to the activity's onLoadScene rather than
                            // calling load directly.
                            GameLoader.this.activity.onLoadScene();
                        }
                    }, "Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            GameLoader.this.activity.finish();
                        }
                    }, "Exit");
                    b = false;
                    break;
                }
                // 2031 is the code produced by the software check, and it offers only Exit.
                case 2031: {
                    Dialogs.showCancelDialog(this.activity, this.activity.getErrorMessage(ex.getCode()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            GameLoader.this.activity.finish();
                        }
                    }, "Exit");
                    b = false;
                    break;
                }
            }
        }
        return b;
    }
    
    /**
     * The list must be stored before the check runs because checkHackingSoftware reads the field,
     * not the response.
     */
    public void handleLoginResponse(final SIGServerResponse sigServerResponse) throws ErrorCodeException {
        DebugLog.logInfo("LOAGINSUCCES CALLED ");
        this.hackingSoftware = sigServerResponse.getData().getHackSoftwareList();
        if (!this.checkHackingSoftware(this.activity)) {
            throw new ErrorCodeException(this.activity.getErrorMessage(2020), new NullPointerException(), 2031);
        }
        this.syncLastGame(sigServerResponse);
    }
    
    /**
     * Empty hook called only for status 4, before the login response is handled; subclasses may
     * override it.
     */
    protected void onNewUserStatus(final boolean b) {
    }
    
    // Installed launcher apps matching the server's list are only logged; the check always passes.
    public boolean checkHackingSoftware(final Context context) throws ErrorCodeException {
        // Lists launcher activities through PackageManager and compares each package name with
        // every entry's getSoftwareName.
        try {
            DebugLog.logInfo("checkGameCIH STARTED");
            final Intent intent = new Intent("android.intent.action.MAIN", (Uri)null);
            intent.addCategory("android.intent.category.LAUNCHER");
            for (final ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                for (final HackingSoftwareBO hackingSoftwareBO : this.hackingSoftware) {
                    if (resolveInfo.activityInfo.packageName.equals(hackingSoftwareBO.getSoftwareName())) {
                        DebugLog.logInfo("checkGameCIH Loop 5");
                    }
                }
            }
            return true;
        }
        catch (Exception exception) {
            DebugLog.logException(exception);
            DebugLog.logInfo(exception.getMessage());
            throw new ErrorCodeException(this.activity.getErrorMessage(2020), new NullPointerException(), 2031);
        }
    }
    
    /**
     * Posts the login form through ServerClient.sendParams and parses the reply. A blank body or a
     * null parse both raise 2017, ErrorCodeExceptions are rebuilt with the same message, cause and
     * code, and any other exception, such as a network failure, becomes 2020 with an empty
     * message.
     */
    public SIGServerResponse fetchServerResponse(final SIGServerResponse sigServerResponse) throws ErrorCodeException {
        SIGServerResponse ex;
        try {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            final String release = Build.VERSION.RELEASE;
            // Manufacturer and model are joined with no separator.
            final String s = String.valueOf(Build.MANUFACTURER) + Build.MODEL;
            hashMap.put("pageName", EngineSettings.loginUrl);
            hashMap.put("version", "14");
            hashMap.put("androidOsVersion", release);
            hashMap.put("deviceModel", s);
            hashMap.put("market", "google");
            final String sendParams = ServerClient.sendParams(hashMap);
            if (sendParams.trim().isEmpty()) {
                throw new ErrorCodeException(this.activity.getErrorMessage(2017), new NullPointerException(), 2017);
            }
            ex = new ResponseParser().parseResponseQuiet(sendParams);
            if (ex == null) {
                throw new ErrorCodeException(this.activity.getErrorMessage(2017), new NullPointerException(), 2017);
            }
        }
        catch (ErrorCodeException ex2) {
            throw new ErrorCodeException(ex2.getMessage(), ex2.getCause(), ex2.getCode());
        }
        catch (Exception ex3) {
            throw new ErrorCodeException("", ex3, 2020);
        }
        return ex;
    }
    
    /**
     * Any failure while syncing or loading user data is rethrown as 2020, carrying the original's
     * message and the original's cause, not the original itself, so load shows the Retry/Exit
     * dialog.
     */
    public void syncLastGame(final SIGServerResponse sigServerResponse) throws ErrorCodeException {
        try {
            DebugLog.logInfo("SYNCING LAST GAME");
            this.loadUserData(this.syncSavedGame(sigServerResponse));
        }
        catch (Exception ex) {
            throw new ErrorCodeException(ex.getMessage(), ex.getCause(), 2020);
        }
    }
    
    /**
     * Replays a session saved in GameData.dat when one exists and returns that sync result, or
     * the result of its retry on 2017, 2019 or 2020. Otherwise, or when the sync yields null or
     * fails, the given server response is returned.
     */
    public SIGServerResponse syncSavedGame(final SIGServerResponse response) {
        SIGServerResponse sync = null;
        SycnableUserGamePerformance dto = null;
        try {
            // getFileStreamPath resolves the name inside the app's private files directory.
            if (this.activity.getFileStreamPath("GameData.dat").exists()) {
                dto = AppRestarter.loadSyncData(this.activity);
                if (dto == null) {
                    // An unreadable save raises 2018, which the handler below ignores; dto stays
                    // null and the given response is used.
                    throw new ErrorCodeException("", new NullPointerException(), 2018);
                }
                sync = dto.sync();
                // The file is deleted only after a successful sync; a throwing sync leaves it for
                // the retry path.
                AppRestarter.deleteSyncData(this.activity);
            }
            else {
                DebugLog.logError("No sync data exists");
                sync = null;
            }
        }
        catch (ErrorCodeException ex) {
            switch (ex.getCode()) {
                case 2017:
                case 2019:
                case 2020: {
                    sync = this.retrySync(dto);
                    break;
                }
                case 2018: {
                    break;
                }
                case 2010: {
                    // The dialog's Retry result is discarded, and this call still falls through to
                    // return the given response.
                    Dialogs.showRetryDialog(this.activity, ex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            GameLoader.this.syncSavedGame(response);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            GameLoader.this.activity.finish();
                        }
                    });
                    break;
                }
                default: {
                    DebugLog.logError(ex.getMessage());
                    break;
                }
            }
        }
        if (sync == null) {
            sync = response;
        }
        return sync;
    }
    
    /**
     * Sets the attempt count to 2 before syncing again. On 2017, 2019 or 2020 the saved session is
     * dropped with a notice. On 2010 the user may retry (recursing), discard and exit, or exit
     * keeping the file. Returns the retry's result, or null when it fails.
     */
    public SIGServerResponse retrySync(final SycnableUserGamePerformance dto) {
        // Reuses the same dto, so the attempt count change is visible to its next sync.
        dto.setAttemptCount(2);
        try {
            SIGServerResponse retried = dto.sync();
            AppRestarter.deleteSyncData(this.activity);
            return retried;
        }
        catch (ErrorCodeException ex) {
            switch (ex.getCode()) {
                case 2017:
                case 2019:
                case 2020: {
                    Dialogs.showMessageDialog(this.activity, Messages.sessionDiscarded);
                    AppRestarter.deleteSyncData(this.activity);
                    break;
                }
                case 2010: {
                    Dialogs.showRetryAbortDialog(this.activity, ex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            // A retry chosen from the dialog runs after this call has already
                            // returned null, and its result is dropped.
                            GameLoader.this.retrySync(dto);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            AppRestarter.deleteSyncData(GameLoader.this.activity);
                            GameLoader.this.activity.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            GameLoader.this.activity.finish();
                        }
                    });
                    break;
                }
            }
        }
        // Also reached for failure codes not listed above, which leave the file in place; null
        // makes syncSavedGame fall back to the login response.
        return null;
    }
    
    /**
     * Returns true whenever the response has data, even if loading then fails; false only when
     * getData() is null. 2025 shows a message and closes the activity, 2024 shows a message and
     * continues, and other codes such as 2023 from map creation are swallowed.
     */
    public boolean loadUserData(final SIGServerResponse sigServerResponse) {
        boolean b = false;
        if (sigServerResponse.getData() != null) {
            b = true;
            try {
                if (sigServerResponse.getData().getUserData() == null) {
                    throw new ErrorCodeException("", new NullPointerException(), 2025);
                }
                DebugLog.logInfo("USER INFO START");
                this.loadUserInfo(sigServerResponse);
                DebugLog.logInfo("USER INFO LOADED");
                // The object list is optional; when it is null, no new entity registry is created
                // here.
                if (sigServerResponse.getData().getInfoObjects() != null) {
                    this.loadGameObjects(sigServerResponse.getData().getInfoObjects());
                }
            }
            catch (ErrorCodeException ex) {
                switch (ex.getCode()) {
                    case 2024: {
                        Dialogs.showMessageDialog(this.activity, this.activity.getErrorMessage(2024));
                        break;
                    }
                    case 2025: {
                        Dialogs.showMessageDialog(this.activity, this.activity.getErrorMessage(2025));
                        this.activity.finish();
                        break;
                    }
                }
            }
        }
        return b;
    }
    
    /**
     * Builds one object through the activity's loadBuilding by metaInfoID. Non-ErrorCode failures
     * reserve the object's gameObjID in the registry and are reported as 2024.
     */
    public Building2 loadGameObject(final SIGGameObjectBO sigGameObjectBO) throws ErrorCodeException {
        try {
            return this.initGameObject(this.activity.loadBuilding(sigGameObjectBO.metaInfoID), sigGameObjectBO);
        }
        catch (ErrorCodeException ex) {
            throw ex;
        }
        catch (Exception ex2) {
            DebugLog.logException(ex2);
            this.activity.getEntityRegistry().reserveId(sigGameObjectBO.gameObjID);
            throw new ErrorCodeException("", ex2, 2024);
        }
    }
    
    /**
     * Replaces the activity's registry before reading definitions, so every object is placed
     * against a fresh registry. Each object is placed independently, and a failure on one is
     * swallowed without stopping the rest. An empty list only resets the registry.
     */
    public void loadGameObjects(final List<SIGGameObjectBO> list) throws ErrorCodeException {
        DebugLog.logInfo("CALLEDC loadGameObjects");
        this.activity.setEntityRegistry(new EntityRegistry(this.activity));
        if (list.size() > 0) {
            final Hashtable<Integer, UnitInfo> definitions = this.activity.getEntityRegistry().getDefinitions();
            DebugLog.logInfo("ALL GAME OBJECTS ARE LOADED");
            for (final SIGGameObjectBO sigGameObjectBO : list) {
                try {
                    this.placeGameObject(null, list, sigGameObjectBO, definitions, 0);
                }
                catch (Exception ex) {}
            }
        }
    }
    
    /**
     * Same as loadGameObjects but keeps the current registry, adding the objects to whatever it
     * already holds.
     */
    public void loadGameObjectList(final List<SIGGameObjectBO> list) throws ErrorCodeException {
        DebugLog.logInfo("CALLEDC loadGameObjects");
        if (list.size() > 0) {
            final Hashtable<Integer, UnitInfo> definitions = this.activity.getEntityRegistry().getDefinitions();
            DebugLog.logInfo("ALL GAME OBJECTS ARE LOADED");
            for (final SIGGameObjectBO sigGameObjectBO : list) {
                try {
                    this.placeGameObject(null, list, sigGameObjectBO, definitions, 0);
                }
                catch (Exception ex) {}
            }
        }
    }
    
    /**
     * Looks up the UnitInfo by metaInfoID, creates and initializes the building, and adds it to
     * the activity. ErrorCodeException and IOException are swallowed, so a failing object is
     * simply not added.
     */
    public void placeGameObject(final Building2 building2, final List<SIGGameObjectBO> list, final SIGGameObjectBO sigGameObjectBO, final Hashtable<Integer, UnitInfo> hashtable, final int n) {
        try {
            final Building2 gameObjectFromInfoObject = this.initGameObject(this.activity.createBuilding(hashtable.get(sigGameObjectBO.metaInfoID)), sigGameObjectBO);
            this.activity.addBuilding(gameObjectFromInfoObject);
        }
        catch (ErrorCodeException ex) {
            final int nextAttempt = n + 1;
        }
        catch (IOException ex2) {}
    }
    
    /**
     * Attaches a profile built from the server object, then sets type-specific data. Type 1 gets
     * sprite data, type 2 gets building data plus optional product output and is started, and type
     * 3 gets collectable data. Any other type receives only the profile and count.
     */
    public Building2 initGameObject(final Building2 building2, final SIGGameObjectBO sigGameObjectBO) throws ErrorCodeException {
        try {
            DebugLog.logInfo("CALLEDC loadGameObjectFromInfoObject");
            building2.setProfile(new BaseProfile(sigGameObjectBO));
            switch (building2.getInfo().getType()) {
                case 1: {
                    ((BattleSprite)building2).setData(new SpriteData());
                    break;
                }
                case 2: {
                    ((Building)building2).setData(new BuildingData());
                    // A productID of 0 skips output setup. Otherwise the amount is capacity
                    // divided by the item's unit count; for example, capacity 40 and unit count 8
                    // give 5.
                    if (sigGameObjectBO.productID != 0) {
                        ((Building)building2).getOutput().setItem(new ItemLoader().findItem(this.activity, sigGameObjectBO.productID));
                        ((Building)building2).getOutput().setAmount(((Building)building2).getInfo().getCapacity() / ((Building)building2).getOutput().getItem().getUnitCount());
                    }
                    ((Building)building2).start();
                    break;
                }
                case 3: {
                    ((Collectable)building2).setData(new CollectableData());
                    break;
                }
            }
            building2.setCount(sigGameObjectBO.count);
            // During the tutorial the object is returned and still added by placeGameObject, but
            // it is not registered.
            if (!this.activity.isInTutorial()) {
                this.activity.getEntityRegistry().putEntity(building2);
            }
            return building2;
        }
        catch (Exception ex) {
            DebugLog.logInfo("EXCEPTION OCCURED IN loadGameObjectFromInfoObject");
            DebugLog.logException(ex);
            // Any failure, including a ClassCastException when the created object's class does not
            // match its type, reserves the id and becomes 2024.
            this.activity.getEntityRegistry().reserveId(sigGameObjectBO.gameObjID);
            throw new ErrorCodeException("", ex, 2024);
        }
    }
    
    /**
     * Applies settings, HUD, egg slots, inventory and map size, creates the map, and only then
     * finishes the splash screen.
     */
    public void loadUserInfo(final SIGServerResponse sigServerResponse) throws ErrorCodeException {
        try {
            final UserInfo userData = sigServerResponse.getData().getUserData();
            // Converts through Double and truncates toward zero, so 12.9 becomes 12.
            EngineSettings.retryCount = Double.valueOf(userData.getEnergyRemainingTime()).intValue();
            FeatureFlags.enabled = userData.isSendCollectionNotification();
            DebugLog.logInfo("Notification allowed: " + FeatureFlags.enabled);
            this.activity.createHud(userData);
            this.activity.setEggSlots(sigServerResponse.getData().getUserEggSlots());
            final InventoryManager inventoryManager = new InventoryManager(this.activity);
            final HashMap<Integer, SyncableUserInventoryObject> inventary = new HashMap<Integer, SyncableUserInventoryObject>();
            // When ids repeat, the first occurrence wins; for two entries with id 7, only the
            // first is kept.
            for (final SyncableUserInventoryObject inventoryObject : sigServerResponse.getData().getInventory()) {
                if (!inventary.containsKey(inventoryObject.getId())) {
                    inventary.put(inventoryObject.getId(), inventoryObject);
                }
            }
            inventoryManager.setInventory(inventary);
            this.activity.setInventoryManager(inventoryManager);
            // Columns and rows must be set before create(), which reads them.
            this.activity.getGameMap().setColumns(userData.getMapColumns());
            this.activity.getGameMap().setRows(userData.getMapRows());
            try {
                this.activity.getGameMap().create();
            }
            catch (Exception ex) {
                throw new ErrorCodeException("", ex, 2023);
            }
            this.activity.finishSplash();
        }
        catch (ErrorCodeException ex2) {
            // Any other exception, such as a null inventory list, becomes 2025, which loadUserData
            // answers by closing the activity.
            throw new ErrorCodeException(ex2.getMessage(), ex2.getCause(), ex2.getCode());
        }
        catch (Exception ex3) {
            throw new ErrorCodeException("", ex3, 2025);
        }
    }
}
