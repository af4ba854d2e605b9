/*
 * Drives the app outside a device and prints each step with the [start] prefix. It launches the
 * manifest's launcher activity and lets simulated time run until that activity starts the next
 * one. It then builds that activity as the game and waits for its startup log lines. Finally it
 * replays each line of the calls file, either as a method call by reflection or as a dialog button
 * press, and reports any returned value and every activity started.
 */
package com.tortalia.zhuoyou990004;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: plays Android's part under Robolectric, then Unity's, from the calls file that the
 * system property "calls" names. Not a test; README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void run() throws Exception {
        // Crash uploads go to a local port instead of the real service.
        CrashReport.setServerUrl("http://127.0.0.1:18600/bugly");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Prints each clip the game puts on the clipboard, with the clip's label.
        clipboard.addPrimaryClipChangedListener(() -> {
            ClipData clip = clipboard.getPrimaryClip();
            say("clipboard " + clip.getDescription().getLabel() + ": " + clip.getItemAt(0).getText());
        });
        // Android gives every device an ANDROID_ID of 16 hex digits; Robolectric leaves it unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new SecureRandom().nextLong()));
        // The launcher comes from the manifest, the same way a home screen finds it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("launching " + launch.getComponent().getClassName());
        Robolectric.buildActivity(activityClass(launch), launch).setup();
        Intent next = null;
        // Simulated time advances one second per step, up to 60 steps, until the splash starts an
        // activity; StartTest shows this happens after six seconds.
        for (int second = 0; second < 60 && next == null; second++) {
            looper.idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        say("the splash hands on to " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Waits in real time, up to 15 seconds, until two lines starting with sendphonedate : are
        // logged under lylx, so the calls begin only after both lines appear.
        for (int wait = 0; wait < 150 && ShadowLog.getLogsForTag("lylx").stream()
                .filter(item -> item.msg.startsWith("sendphonedate :")).count() < 2; wait++) {
            Thread.sleep(100);
        }
        // Each line is one call with tab-separated fields; the limit of -1 keeps a trailing empty
        // field as an empty argument, and blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                say(line.replace('\t', ' '));
                play(game, line.split("\t", -1));
                // Runs the work that the call posted to the main looper before looking for started
                // activities.
                looper.idle();
                // Drains every activity the call started, not just the first.
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    say("started " + started + " " + started.getExtras());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void play(Activity game, String[] call) throws Exception {
        // A press line is press followed by a label; it clicks whichever of the latest dialog's
        // positive and negative buttons shows exactly that text, and the latest dialog must be an
        // AlertDialog.
        if (call[0].equals("press")) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getText().toString().equals(call[1])) {
                    button.performClick();
                }
            }
            return;
        }
        // {persistentDataPath} stands for the app's external files dir, as Unity's Application.persistentDataPath.
        String[] args = Arrays.stream(call, 1, call.length)
                .map(arg -> arg.replace("{persistentDataPath}", game.getExternalFilesDir(null).getPath()))
                .toArray(String[]::new);
        // A first field that starts with BuglyUtils. calls that class's methods; any other name is
        // looked up on the game's class and then on each of its superclasses.
        boolean bugly = call[0].startsWith("BuglyUtils.");
        Class<?> type = bugly ? Class.forName("com.lanbevex.common.BuglyUtils") : game.getClass();
        String name = bugly ? call[0].substring("BuglyUtils.".length()) : call[0];
        for (; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                // Context parameters take no field from the line, so they are added to the count;
                // a method taking a Context and a String matches a line with one argument.
                long contexts = Arrays.stream(parameters).filter(parameter -> parameter == Context.class).count();
                // The first method with a matching name and count wins, with no check of the other
                // parameter types.
                if (method.getName().equals(name) && parameters.length == args.length + contexts) {
                    Object[] values = new Object[parameters.length];
                    // A Context parameter gets the game, an int is parsed from its field and any
                    // other parameter gets the field text, so a non-number given for an int throws
                    // NumberFormatException.
                    for (int i = 0, next = 0; i < parameters.length; i++) {
                        values[i] = parameters[i] == Context.class ? game
                                : parameters[i] == int.class ? (Object) Integer.parseInt(args[next++]) : args[next++];
                    }
                    method.setAccessible(true);
                    // For static BuglyUtils methods the game receiver is ignored.
                    Object result = method.invoke(game, values);
                    if (result != null) {
                        say("returned " + result);
                    }
                    return;
                }
            }
        }
        // Printed when no method on the chosen class or its superclasses has that name and
        // argument count.
        say("no such call");
    }

    private static void say(String text) {
        System.out.println("[start] " + text);
    }
}
