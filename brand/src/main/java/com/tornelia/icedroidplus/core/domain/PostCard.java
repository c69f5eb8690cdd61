/*
 * Parses postcards from the "Cards" array inside a JSON object. Each card has a Name and an Images
 * object holding large and small image URLs. A JSONException stops parsing, and the cards read
 * before it are returned.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCard {

    public String name;
    public String largeImage;
    public String smallImage;

    public static List<PostCard> parseList(String jsonData) {
        List<PostCard> postCards = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Reading the array through getString and parsing it again means "Cards" must hold an
            // array or a string containing one.
            JSONArray cards = new JSONArray(jsonObject.getString("Cards"));
            for (int i = 0; i < cards.length(); i++) {
                String postCardJson = cards.getString(i);
                PostCard postCard = new PostCard();
                JSONObject postJson = new JSONObject(postCardJson);
                postCard.name = postJson.getString("Name");
                // Images is parsed the same way. A card missing Name, large or small is dropped,
                // and so is every card after it.
                JSONObject imagesJson = new JSONObject(postJson.getString("Images"));
                postCard.largeImage = imagesJson.getString("large");
                postCard.smallImage = imagesJson.getString("small");
                postCards.add(postCard);
            }
        } catch (JSONException jex) {
            // Return the cards parsed so far
        }
        return postCards;
    }
}
