/*
 * Persists state as strings in Android SharedPreferences and converts objects through the
 * ObjectCodec. storeName and userId are public fields that getPreferences reads on every call, so
 * changing userId redirects all later UserIdLevel reads and writes to another file. The
 * conversation and init response are stored per user, while the user id itself is stored in the
 * app-level file.
 */
package io.smooch.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import io.smooch.core.model.ConversationModel;
import io.smooch.core.model.InitResponse;
import io.smooch.core.util.StringUtils;

public final class PreferencesStore {
    public final ObjectCodec codec;
    private final Context context;
    public String storeName;
    public String userId;

    public PreferencesStore(Context context, ObjectCodec serializer) {
        this.codec = serializer;
        this.context = context;
    }

    public final SharedPreferences getPreferences(StorageLevel storageLevel) {
        String str = this.storeName;
        // User-level data goes to a separate preferences file per user
        if (!(storageLevel.equals(StorageLevel.AppTokenLevel) || StringUtils.isNullOrEmpty(this.userId))) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.storeName);
            sb.append(":");
            sb.append(StringUtils.normalize(this.userId));
            str = sb.toString();
        }
        // MODE_PRIVATE makes the file readable only by this app.
        return this.context.getSharedPreferences(str, Context.MODE_PRIVATE);
    }

    public final ConversationModel getConversation() {
        // getString returns null when nothing is stored, so the result is whatever the codec
        // yields for null.
        return this.codec.decode(getString("conversation", StorageLevel.UserIdLevel), ConversationModel.class);
    }

    public final String getString(String key, StorageLevel storageLevel) {
        return getPreferences(storageLevel).getString(key, null);
    }

    public final void setConversation(ConversationModel conversation) {
        putString("conversation", this.codec.encode(conversation), StorageLevel.UserIdLevel);
    }

    public final void setInit(InitResponse initResponse) {
        putString("init", this.codec.encode(initResponse), StorageLevel.UserIdLevel);
    }

    public final void putString(String key, String value, StorageLevel storageLevel) {
        SharedPreferences.Editor edit = getPreferences(storageLevel).edit();
        edit.putString(key, value);
        // apply writes asynchronously, so the value is visible in memory at once but may not yet
        // be on disk.
        edit.apply();
    }

    /**
     * The user id is read from the app-level file, which does not depend on userId being set.
     */
    public final String getUserId() {
        return getString("userId", StorageLevel.AppTokenLevel);
    }
}
