/*
 * Stand-in for io.smooch.core.User of the chat SDK (not served by any registry here). It keeps the
 * names its callers use: a() = the current user, field a = its profile (model.AppUser), b() = the
 * chat server's id of the user, d() = send the changed profile, a(Map) = add custom properties.
 */
package io.smooch.core;

import io.smooch.core.api.Callback;
import io.smooch.core.model.AppUser;
import io.smooch.core.response.ConversationResponse;

import java.util.Map;

public final class User {

    private static final User current = new User();

    /**
     * The profile. A caller that changes givenName, surname, email or the properties sets
     * modified and calls d().
     */
    public AppUser a = new AppUser();

    /** True while a PUT of the profile is on its way; a change made meanwhile waits for it. */
    private boolean updating;

    private User() {
    }

    /**
     * The user of this device: anonymous until Smooch.a(userId) logs in.
     */
    public static User a() {
        return current;
    }

    /**
     * The chat server's id of the user ("_id"), null until the server has answered the init.
     */
    public String b() {
        return a.appUserId;
    }

    /**
     * Sends the profile to the chat server (PUT /v1/appusers/{id}) when it was modified. Before
     * the server has answered the init, the change waits and goes with the first sync after it.
     * May be called on any thread.
     */
    public void d() {
        Smooch.runOnMain(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        });
    }

    /**
     * Adds (or replaces) custom properties of the profile and sends it.
     */
    public void a(final Map<String, Object> properties) {
        Smooch.runOnMain(new Runnable() {
            @Override
            public void run() {
                a.getProperties().putAll(properties);
                a.modified = true;
                sync();
            }
        });
    }

    private void sync() {
        final AppUser profile = a;
        if (updating || !Smooch.isReady() || profile.appUserId == null || !profile.getModified()) {
            return;
        }
        updating = true;
        profile.modified = false;
        final int generation = Smooch.generation;
        Smooch.appUserClient.updateAppUser(profile, new Callback<ConversationResponse>() {
            @Override
            public void onResult(ConversationResponse response) {
                if (generation != Smooch.generation) {
                    // A login or logout came meanwhile: the reply is about a user that is gone.
                    return;
                }
                updating = false;
                if (response.isSuccessful()) {
                    if (response.body != null && !profile.getModified()) {
                        response.body.modified = false;
                        a = response.body;
                    }
                    Smooch.c().setPollInterval(response.pollInterval);
                } else {
                    // Sent again with the next change or the next init.
                    profile.modified = true;
                }
                if (a.getModified()) {
                    sync();
                }
            }
        });
    }

    /**
     * Takes the user the chat server answered the init with. Profile fields changed on this
     * device and not sent yet are kept and sent to it.
     */
    void applyServerUser(AppUser server) {
        AppUser local = a;
        if (local.getModified()) {
            if (local.givenName != null) {
                server.givenName = local.givenName;
            }
            if (local.surname != null) {
                server.surname = local.surname;
            }
            if (local.email != null) {
                server.email = local.email;
            }
            server.getProperties().putAll(local.getProperties());
            server.modified = true;
        }
        a = server;
        updating = false;
        sync();
    }

    /**
     * Forgets the profile (logout). With keepProfile (login), the fields set on this device are
     * kept to be sent to the user that logs in.
     */
    void reset(boolean keepProfile) {
        updating = false;
        if (keepProfile) {
            AppUser local = a;
            AppUser next = new AppUser();
            next.givenName = local.givenName;
            next.surname = local.surname;
            next.email = local.email;
            next.getProperties().putAll(local.getProperties());
            next.modified = local.givenName != null || local.surname != null || local.email != null
                    || !local.getProperties().isEmpty();
            a = next;
        } else {
            a = new AppUser();
        }
    }
}
