/*
 * Robolectric tests of the Ski+ friends, messages, settings and ski-pass screens. open() starts
 * the app and opens a Ski+ menu item. friendsOf7() asks the web service directly, so a test can
 * see what the app sent after logging in or after hiding its position. Screens are checked as
 * ordered lists of texts from AppDriver.texts, so most asserts depend on layout order and on list
 * indexes.
 */
package fr.zenberel.modules.skiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.qozix.tileview.TileView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SkiPlusFriendsTest {

    /** The Ski+ home's menu item opened. */
    private static MainActivity open(String item) {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Ski+");
        AppDriver.tap(activity, item);
        return activity;
    }

    /** The texts but the messages' dates. */
    private static List<String> texts(MainActivity activity) {
        List<String> texts = new ArrayList<String>(AppDriver.texts(activity));
        // Removes only whole texts that end in a time such as "4:30 PM", so message bodies with
        // other numbers stay.
        texts.removeIf(text -> text.matches(".*\\d:\\d\\d\\W+[AP]M"));
        return texts;
    }

    /** The friends of user 7, Camille among them. */
    private static String friendsOf7() throws IOException {
        // Writing an empty JSON object makes HttpURLConnection send a POST. Scanner with the \A
        // delimiter reads the whole body as one token, and next() throws NoSuchElementException if
        // the body is empty.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://apps-fr.example:8080/app-ws/ws/user/7/friends").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes());
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void loginShowsTheOnlineFriendsOnTheMapThenAllFriendsWhereOneIsInvited() {
        MainActivity activity = open("Mes amis");
        assertEquals(Arrays.asList("Connectez-vous pour retrouver vos amis sur les pistes.", "Se connecter", "Mes amis"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Se connecter");
        // The login toast names the user who logged in.
        assertEquals("Connecté : camille", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppDriver.texts(activity);
        // The list is compared from the first friend's name to the end, so any texts above it are
        // ignored.
        assertEquals(Arrays.asList("Léa Martin", "Hugo Bernard", "Emma Roux", "Mes amis", "Plan"), texts.subList(texts.indexOf("Léa Martin"), texts.size()));

        AppDriver.tap(activity, "Plan"); // Léa and Hugo, not Emma
        assertEquals("Mes amis sur le plan", activity.getTitle());
        ViewGroup map = AppDriver.find(activity.getWindow().getDecorView(), TileView.class);
        // The map holds one child view per friend placed on it; tapping the first one brings up
        // that friend's name.
        assertEquals(2, map.getChildCount());
        map.getChildAt(0).performClick();
        assertTrue(AppDriver.texts(activity).contains("Léa Martin"));

        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, "Tous mes amis");
        // Each friend is followed by one status line, which gives their presence and either
        // "Invité" or "Toucher pour inviter" for those not yet invited.
        assertEquals(Arrays.asList("Léa Martin", "Sur les pistes · Invité", "Hugo Bernard", "Sur les pistes · Invité", "Chloé Petit",
                "Absent · Invité", "Louis Durand", "Absent · Toucher pour inviter", "Emma Roux", "Sur les pistes · Toucher pour inviter",
                "Tous mes amis"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Louis Durand");
        assertEquals("Invitation envoyée à Louis Durand", ShadowToast.getTextOfLatestToast());
        // With a name and a status line per friend, index 7 is the status of the fourth friend,
        // the one just invited.
        assertEquals("Absent · Invité", AppDriver.texts(activity).get(7));
    }

    @Test
    public void conversationsShowOneOpenedWhereAMessageIsSentAndAnotherIsDeleted() {
        MainActivity activity = open("Mes amis");
        AppDriver.tap(activity, "Se connecter");
        // The bare "2" is the unread-message count shown after login.
        assertTrue(AppDriver.texts(activity).contains("2")); // Léa's messages unread
        AppDriver.without("http", () -> conversations(activity)); // no plain HTTP: the messages go over TLS
    }

    /**
     * Kept as a method taking the activity so it can run as the body of the lambda given to
     * AppDriver.without.
     */
    private static void conversations(MainActivity activity) {
        AppDriver.tap(activity, "Messages");
        assertEquals(Arrays.asList("Léa Martin", "Nouveaux messages : 2", "Hugo Bernard", "Messages"), texts(activity));
        AppDriver.tap(activity, "Léa Martin");
        assertEquals(Arrays.asList("Tu montes au sommet ?", "Oui, dans 10 minutes", "Je t'attends au télésiège", "Je suis arrivée", "Envoyer",
                "Supprimer la conversation", "Léa Martin"), texts(activity));
        AppDriver.type(activity, "On se retrouve au sommet ?");
        AppDriver.tap(activity, "Envoyer");
        // Texts 3 to 5 show that the sent message follows the last received one and comes before
        // the send button.
        assertEquals(Arrays.asList("Je suis arrivée", "On se retrouve au sommet ?", "Envoyer"), texts(activity).subList(3, 6));

        activity.onBackPressed();
        AppDriver.settle();
        // Back on the list, the unread counter is gone after the conversation was opened.
        assertEquals(Arrays.asList("Léa Martin", "Hugo Bernard", "Messages"), texts(activity));
        AppDriver.tap(activity, "Hugo Bernard");
        AppDriver.tap(activity, "Supprimer la conversation");
        // Deleting the conversation removes it from the list, leaving only the other one.
        assertEquals(Arrays.asList("Léa Martin", "Messages"), texts(activity));
    }

    @Test
    public void settingsOpenTheirTextPagesAndHideThePositionFromFriends() throws IOException {
        MainActivity activity = AppDriver.start();
        // A fixed location is set before login so that the coordinates the server stores can be
        // matched exactly below.
        AppDriver.locate(activity, 45.3815, 6.7205);
        AppDriver.tap(activity, "Ski+");
        AppDriver.tap(activity, "Mes amis");
        AppDriver.tap(activity, "Se connecter");
        // The check matches a raw JSON fragment, so it depends on the server's field order and on
        // there being no whitespace.
        assertTrue(friendsOf7().contains("\"name\":\"Camille\",\"online\":true,\"invited\":true,\"latitude\":45.3815,\"longitude\":6.7205"));
        activity.onBackPressed();
        AppDriver.settle();

        AppDriver.tap(activity, "Réglages");
        assertEquals(Arrays.asList("Ma position pour mes amis", "Visible par mes amis", "Conditions d'utilisation", "Confidentialité",
                "Réglages Ski+"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Confidentialité");
        assertTrue(AppDriver.texts(activity).get(0).startsWith("Votre position n'est envoyée"));
        activity.onBackPressed();
        AppDriver.tap(activity, "Ma position pour mes amis");
        // The check mark follows the option that is selected.
        assertEquals(Arrays.asList("Visible par mes amis", "✓", "Masquée", "Ma position pour mes amis"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Masquée");
        assertEquals(Arrays.asList("Visible par mes amis", "Masquée", "✓", "Ma position pour mes amis"), AppDriver.texts(activity));
        activity.onBackPressed();
        AppDriver.settle();
        // Index 1 on the settings screen is the current position choice, now "Masquée".
        assertEquals("Masquée", AppDriver.texts(activity).get(1));
        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, "Mes amis");
        // After Mes amis is reopened, the server holds a null latitude for the user.
        assertTrue(friendsOf7().contains("\"latitude\":null"));
    }

    @Test
    public void skiPassNumberRefusedMalformedOrUnknownElseSavedWithItsDaysDownloaded() {
        MainActivity activity = open("Mon forfait");
        // Four characters fail the length rule, and the toast asks for 16 digits or letters.
        AppDriver.type(activity, "1234");
        AppDriver.tap(activity, "Enregistrer");
        assertEquals("Numéro de forfait invalide : 16 chiffres ou lettres", ShadowToast.getTextOfLatestToast());
        // With the spaces dropped, this is 16 characters and well formed, but the server doesn't
        // know it, so no number is saved.
        AppDriver.type(activity, "1234 5678 abcd 9999");
        AppDriver.tap(activity, "Enregistrer");
        assertEquals("Forfait inconnu", ShadowToast.getTextOfLatestToast());
        assertNull(ConfigHelper.getInstance(activity).getSkiPassNumber());

        // Dashes are dropped and letters upper-cased, so "12345678-abcd-0001" is saved as
        // "12345678ABCD0001".
        AppDriver.type(activity, "12345678-abcd-0001");
        AppDriver.tap(activity, "Enregistrer");
        assertEquals("Journées de ski téléchargées : 2", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678ABCD0001", ConfigHelper.getInstance(activity).getSkiPassNumber());
        // Days downloaded for the pass are stored as synchronised statistics for station 73.
        assertTrue(TrackingDBHelper.getInstance(activity).getStatistic(2026, 1, 3, 73).isSynchronised());
        activity.onBackPressed();
        AppDriver.settle();
        List<String> texts = AppDriver.texts(activity);
        // Indexes 1 and 3 pick the two day labels, skipping whatever lies between them.
        assertEquals(Arrays.asList("Mes journées", "04/01/2026", "03/01/2026"), Arrays.asList(texts.get(0), texts.get(1), texts.get(3)));
    }
}
