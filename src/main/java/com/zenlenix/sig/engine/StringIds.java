/*
 * Integer constants that copy Android string resource ids from R.string, so engine code can pick a
 * message by a field of this class. The messages include the server, session, sync and connection
 * errors, prompts, hints and level progress.
 */
package com.zenlenix.sig.engine;

/**
 * Each field takes its value when the class is initialised. A string is reachable through this
 * class only after a matching field is added here.
 */
public final class StringIds {
    public static final int exitConfirmation = R.string.exitConfirmation;
    public static final int syncingMessage = R.string.syncingMessage;
    public static final int invalidResponse = R.string.invalidResponse;
    public static final int serverError = R.string.serverError;
    public static final int unauthorisedError = R.string.unauthorisedError;
    public static final int parametersMissing = R.string.parametersMissing;
    public static final int illegalCharacter = R.string.illegalCharacter;
    public static final int requestValidationFailed = R.string.requestValidationFailed;
    public static final int connectionError = R.string.connectionError;
    public static final int syncInvalidSession = R.string.syncInvalidSession;
    public static final int syncIntegrityError = R.string.syncIntegrityError;
    public static final int clientProtocolError = R.string.clientProtocolError;
    public static final int ioError = R.string.ioError;
    public static final int invalidSession = R.string.invalidSession;
    public static final int collectedFrom = R.string.collectedFrom;
    public static final int reorderPrompt = R.string.reorderPrompt;
    public static final int tutorialHint = R.string.tutorialHint;
    public static final int xpToNextLevel = R.string.xpToNextLevel;
}
