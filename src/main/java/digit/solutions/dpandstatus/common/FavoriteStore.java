/*
 * Persists a list of favorite strings as one JSON array in the private "DigitDP_App" preferences
 * under the "DigitDP_Favorite" key. Every change reads the whole list with getFavorites, edits it
 * in memory and writes it all back through saveFavorites, so the stored array is the only state
 * shared between calls.
 */
package digit.solutions.dpandstatus.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteStore {
    public ArrayList<String> getFavorites(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DigitDP_App", Context.MODE_PRIVATE);

        // A missing key yields null rather than an empty list, so callers must check for null.
        if (sharedPreferences.contains("DigitDP_Favorite")) {
            String json = sharedPreferences.getString("DigitDP_Favorite", null);
            String[] items = new Gson().fromJson(json, String[].class);
            List<String> favorites = Arrays.asList(items);
            return new ArrayList<>(favorites);

        } else
            return null;
    }

    public void addFavorite(Context context, String favorite) {

        List<String> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        // There is no duplicate check, so adding an existing value stores it twice.
        favorites.add(favorite);

        saveFavorites(context, favorites);
    }

    public void saveFavorites(Context context, List<String> favorites) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DigitDP_App", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        editor.putString("DigitDP_Favorite", json);
        // commit writes synchronously, so a read right after this call sees the new list.
        editor.commit();
    }

    public void removeFavorite(Context context, String favorite) {

        ArrayList<String> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(favorite);
            saveFavorites(context, favorites);
        }
    }
}
