/*
 * Wraps each app-user endpoint in a method that builds a request body, sends it through the shared
 * BaseApiClient, and in an anonymous ResponseHandler turns the status code, headers and body into
 * a typed response for the caller's Callback. Paths embed the user's effective id through
 * String.format, and JSON replies are decoded with the client's serializer. Every handler checks
 * for a null callback before calling it, so callers may pass null to ignore the result. Some
 * methods first run checkUser, which skips the request for a null user. getConversation and
 * updateAppUser also copy the Poll-Interval header into their response.
 */
package io.smooch.core.api;

import android.graphics.Bitmap;
import android.util.Log;

import io.smooch.core.MessageType;
import io.smooch.core.model.Action;
import io.smooch.core.model.AppUser;
import io.smooch.core.model.InitResponse;
import io.smooch.core.model.MessageModel;
import io.smooch.core.model.MessageWithConversation;
import io.smooch.core.model.PaymentMethod;
import io.smooch.core.response.ConversationResponse;
import io.smooch.core.response.EmptyResponse;
import io.smooch.core.response.InitApiResponse;
import io.smooch.core.response.MessageResponse;
import io.smooch.core.response.PaymentMethodResponse;
import io.smooch.core.response.UserResponse;
import io.smooch.core.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppUserApiClient {
    /**
     * Content type of the image part built by uploadImage, parsed once and shared by all calls.
     */
    private static final MediaType jpegMediaType = MediaType.parse("image/jpeg");
    /**
     * Every request goes through this client, and its serializer field decodes every reply body.
     */
    final BaseApiClient api;

    /**
     * authorId, text and role are always put into the map, even when null, while type,
     * coordinates, payload and metadata are added only when present.
     */
    public final void sendMessage(AppUser appUser, MessageModel message, final Callback<MessageResponse> callback) {
        Map map = new HashMap();
        // Coordinates are attached only when the type string equals the Location value, so a
        // message of another type drops them even if they are set.
        boolean equals = MessageType.Location.getValue().equals(message.type);
        map.put("authorId", message.authorId);
        map.put("text", message.text);
        // Role is fixed to appUser for every message sent from here.
        map.put("role", "appUser");
        if (message.type != null) {
            map.put("type", message.type);
        }
        if (equals && message.getCoordinates() != null) {
            map.put("coordinates", message.getCoordinates());
        }
        if (message.payload != null) {
            map.put("payload", message.payload);
        }
        if (message.metadata != null) {
            map.put("metadata", message.metadata);
        }
        // The reply is decoded as MessageWithConversation and wrapped with the status and headers,
        // the same shape uploadImage returns.
        this.api.post(String.format("/v1/appusers/%s/conversation/messages", appUser.getEffectiveUserId()), map, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    callback.onResult(new MessageResponse(i, map, api.serializer.decode(str, MessageWithConversation.class)));
                }
            }
        });
    }

    /**
     * Posts the action's id to the user's Stripe transaction endpoint, and the reply carries only
     * status and headers.
     */
    public final void chargeStripe(AppUser appUser, Action action, String token, final Callback<EmptyResponse> callback) {
        Map map = new HashMap();
        map.put("actionId", action.actionId);
        // Only a non-empty token is sent; a null or empty one leaves the key out of the body.
        if (!StringUtils.isNullOrEmpty(token)) {
            map.put("token", token);
        }
        // The body map is built first, but a null user makes this return without sending and
        // without calling back.
        if (checkUser(appUser, "stripeCharge")) {
            this.api.post(String.format("/v1/appusers/%s/stripe/transaction", appUser.getEffectiveUserId()), map, new ResponseHandler() {
                @Override
                public final void onResponse(int i, Map<String, String> map, String str) {
                    if (callback != null) {
                        callback.onResult(new EmptyResponse(i, map));
                    }
                }
            });
        }
    }

    /**
     * Posts only the action's id to the conversation postback endpoint; the reply carries only
     * status and headers.
     */
    public final void postPostback(AppUser appUser, Action action, final Callback<EmptyResponse> callback) {
        Map map = new HashMap();
        map.put("actionId", action.actionId);
        this.api.post(String.format("/v1/appusers/%s/conversation/postback", appUser.getEffectiveUserId()), map, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    callback.onResult(new EmptyResponse(i, map));
                }
            }
        });
    }

    /**
     * Sends the bitmap as a multipart form with a role field, an image part named source, and an
     * optional JSON metadata part.
     */
    public final void uploadImage(AppUser appUser, Bitmap bitmap, Map<String, Object> map, final Callback<MessageResponse> callback) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 75 of 100 trades size for fidelity, and the whole compressed image is held
        // in memory as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The image part always gets the same file name, whatever the bitmap's origin.
        builder.addPart(MultipartBody.Part.createFormData("role", "appUser")).addFormDataPart("source", "smooch-image.jpg", RequestBody.create(jpegMediaType, toByteArray));
        if (map != null) {
            // Metadata travels as its own JSON part with no file name, encoded by the client's
            // serializer; a null map leaves the part out.
            builder.addFormDataPart("metadata", null, RequestBody.create(MediaType.parse("application/json"), this.api.serializer.encode(map)));
        }
        MultipartBody body = builder.build();
        this.api.postWithFormat(String.format("/v1/appusers/%s/conversation/images", appUser.getEffectiveUserId()), body, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    callback.onResult(new MessageResponse(i, map, api.serializer.decode(str, MessageWithConversation.class)));
                }
            }
        }, BodyType.MULTIPART_FORM_DATA);
    }

    /**
     * The client must be non-null, since every method dereferences it to send the request and
     * decode the reply.
     */
    public AppUserApiClient(BaseApiClient apiClient) {
        this.api = apiClient;
    }

    /**
     * Reads the Poll-Interval header as an int and falls back to 0 when the map is null, the
     * header is missing or empty, or the value is not a whole number; for example "30" gives 30
     * and "30s" gives 0. The lookup uses this exact key casing.
     */
    protected static int parsePollInterval(Map<String, String> map) {
        if (map != null) {
            String pollInterval = map.get("Poll-Interval");
            if (!StringUtils.isNullOrEmpty(pollInterval)) {
                try {
                    return Integer.parseInt(pollInterval);
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0;
    }

    /**
     * Logs and returns false for a null user, so callers skip the request without calling back.
     * The operation is named in the log.
     */
    private static boolean checkUser(AppUser appUser, String operation) {
        if (appUser == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Attempted to call ");
            sb.append(operation);
            sb.append(" with null user. Ignoring!");
            Log.e("SmoochApiClient", sb.toString());
        }
        return appUser != null;
    }

    /**
     * Posts an empty map to the read endpoint. The handler's callback is fixed at null, so no
     * result ever reaches the caller.
     */
    public final void markConversationRead(AppUser appUser) {
        HashMap hashMap = new HashMap();
        final Callback<EmptyResponse> callback = null;
        this.api.post(String.format("/v1/appusers/%s/conversation/read", appUser.getEffectiveUserId()), hashMap, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    callback.onResult(new EmptyResponse(i, map));
                }
            }
        });
    }

    /**
     * Fetches the conversation with a POST of an empty map through postMap, and the request is
     * skipped for a null user.
     */
    public final void getConversation(AppUser appUser, final Callback<UserResponse> callback) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        if (checkUser(appUser, "getConversation")) {
            this.api.postMap(String.format("/v1/appusers/%s/conversation", appUser.getEffectiveUserId()), hashMap, new ResponseHandler() {
                @Override
                public final void onResponse(int i, Map<String, String> map, String str) {
                    if (callback != null) {
                        // The class is fully qualified because the imported ConversationResponse
                        // is the response wrapper; the body holds the model class of the same
                        // name.
                        UserResponse userResponse = new UserResponse(i, map, api.serializer.decode(str, io.smooch.core.model.ConversationResponse.class));
                        userResponse.pollInterval = AppUserApiClient.parsePollInterval(map);
                        callback.onResult(userResponse);
                    }
                }
            });
        }
    }

    /**
     * Posts the token to create the user's Stripe customer and decodes the reply as an AppUser
     * inside the wrapper ConversationResponse.
     */
    public final void createStripeCustomer(AppUser appUser, String token, final Callback<ConversationResponse> callback) {
        Map hashMap = new HashMap();
        hashMap.put("token", token);
        this.api.post(String.format("/v1/appusers/%s/stripe/customer", appUser.getEffectiveUserId()), hashMap, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                // Decoding runs before the null-callback check, so the body is parsed even when no
                // callback is given.
                ConversationResponse appUserResponse = new ConversationResponse(i, map, api.serializer.decode(str, AppUser.class));
                if (callback != null) {
                    callback.onResult(appUserResponse);
                }
            }
        });
    }

    /**
     * deviceId and token go into the map even when null, and the request is skipped for a null
     * user.
     */
    public final void updatePushToken(AppUser appUser, String deviceId, String token, final Callback<EmptyResponse> callback) {
        Map map = new HashMap();
        map.put("deviceId", deviceId);
        map.put("token", token);
        if (checkUser(appUser, "updatePushToken")) {
            this.api.post(String.format("/v1/appusers/%s/pushToken", appUser.getEffectiveUserId()), map, new ResponseHandler() {
                @Override
                public final void onResponse(int i, Map<String, String> map, String str) {
                    if (callback != null) {
                        callback.onResult(new EmptyResponse(i, map));
                    }
                }
            });
        }
    }

    /**
     * Posts to a fixed path with no user id in it, and the device info map is nested under the
     * device key.
     */
    public final void init(String userId, Map<String, Object> map, final Callback<InitApiResponse> callback) {
        Map hashMap = new HashMap();
        hashMap.put("device", map);
        // userId is added only when non-empty, so a call without one sends just the device map.
        if (!StringUtils.isNullOrEmpty(userId)) {
            hashMap.put("userId", userId);
        }
        this.api.post("/v1/init", hashMap, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    callback.onResult(new InitApiResponse(i, map, api.serializer.decode(str, InitResponse.class)));
                }
            }
        });
    }

    /**
     * The whole AppUser object is the PUT body, so the serializer decides which fields are sent.
     * The reply is decoded back into an AppUser and carries the poll interval, as in
     * getConversation.
     */
    public final void updateAppUser(AppUser appUser, final Callback<ConversationResponse> callback) {
        if (checkUser(appUser, "updateAppUser")) {
            this.api.put(String.format("/v1/appusers/%s", appUser.getEffectiveUserId()), appUser, new ResponseHandler() {
                @Override
                public final void onResponse(int i, Map<String, String> map, String str) {
                    if (callback != null) {
                        ConversationResponse appUserResponse = new ConversationResponse(i, map, api.serializer.decode(str, AppUser.class));
                        appUserResponse.pollInterval = AppUserApiClient.parsePollInterval(map);
                        callback.onResult(appUserResponse);
                    }
                }
            });
        }
    }

    /**
     * Uses the same stripe/customer path as createStripeCustomer, but posts an empty map through
     * postMap and decodes the reply as a PaymentMethod.
     */
    public final void getStripeCustomer(AppUser appUser, final Callback<PaymentMethodResponse> callback) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        this.api.postMap(String.format("/v1/appusers/%s/stripe/customer", appUser.getEffectiveUserId()), hashMap, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                PaymentMethodResponse paymentMethodResponse = new PaymentMethodResponse(i, map, api.serializer.decode(str, PaymentMethod.class));
                if (callback != null) {
                    callback.onResult(paymentMethodResponse);
                }
            }
        });
    }
}
