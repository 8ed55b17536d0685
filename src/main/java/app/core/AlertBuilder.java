package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.task.StorageFile;

/**
 * Starts the intents the screens hand off to other apps: opening a link, viewing a file, sharing
 * files, writing a mail, the store page of a package; and shows a text in a dialog.
 */
public class AlertBuilder {
    public final Context context;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public CustomTabsBuilder forUrl(String url) {
        return new CustomTabsBuilder(context, url);
    }

    public CustomTabsBuilder setURL(String url) {
        return forUrl(url);
    }

    public CustomTabsBuilder customTabs(String url) {
        return forUrl(url);
    }

    public Launcher url(String url) {
        return new Launcher(context, url);
    }

    public Builder forFile(StorageFile file) {
        return new Builder(context, file);
    }

    public Builder withFile(StorageFile file) {
        return forFile(file);
    }

    public ShareBuilder share() {
        return new ShareBuilder(context);
    }

    public MailBuilder mail() {
        return new MailBuilder(context);
    }

    public TextDialog textDialog() {
        return new TextDialog(context);
    }

    /**
     * Starts the intent from the activity when one is given, else from the context as a new task;
     * without an app to take it, a toast says so.
     */
    static void launch(Context context, Activity activity, Intent intent) {
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // An activity started from a context that is not an activity needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // When no app takes the intent, the exception text is shown in a toast instead of
            // being thrown.
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    static Intent choose(Intent intent, boolean useChooser, String title) {
        // With a null title, the chooser shows the system's default title.
        return useChooser ? Intent.createChooser(intent, title) : intent;
    }

    /**
     * Opens a link in a browser.
     */
    public static class CustomTabsBuilder {
        public Context context;
        public Activity activity;
        public final String url;
        public boolean external;
        public boolean showTitle;
        public boolean darkTheme;
        public boolean useChooser;

        public CustomTabsBuilder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void open() {
            // Uri.parse does not validate, so a malformed url fails only when an app tries to open
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            AlertBuilder.launch(context, activity, choose(intent, useChooser, null));
        }

        public void launch() {
            open();
        }

        // The same settings under the names the setup screen chains.

        public CustomTabsBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public CustomTabsBuilder setTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public void show() {
            open();
        }
    }

    /**
     * A link opener under the name url() gives it.
     */
    public static class Launcher extends CustomTabsBuilder {
        public Launcher(Context context, String url) {
            super(context, url);
        }
    }

    /**
     * Opens a file with an app that can view its type.
     */
    public static class Builder {
        public final Context context;
        public final StorageFile file;
        public Activity activity;
        public Item.ItemClickListener callback;

        public Builder(Context context, StorageFile file) {
            this.context = context;
            this.file = file;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File target = new File(file.getPath());
            intent.setDataAndType(Uri.fromFile(target), mimeTypeOf(target.getName()));
            // Lets the receiving app read the data URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }

        public void show() {
            launch(context, activity, createIntent());
        }
    }

    static String mimeTypeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return type != null ? type : "*/*";
    }

    /**
     * Items of the file dialog.
     */
    public static final class Item {
        /**
         * Told about the file the user picked in the dialog.
         */
        public interface ItemClickListener {
        }
    }

    /**
     * Sends files to another app.
     */
    public static class ShareBuilder {
        public final Context context;
        public final List<StorageFile> files = new ArrayList<>();
        public boolean useChooser;
        public String chooserTitle;
        public Activity activity;

        public ShareBuilder(Context context) {
            this.context = context;
        }

        public void start() {
            ArrayList<Uri> uris = new ArrayList<>();
            for (StorageFile file : files) {
                uris.add(Uri.fromFile(new File(file.getPath())));
            }
            Intent intent;
            if (uris.size() == 1) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                // files.get(0) exists here because exactly one URI was built.
                intent.setType(mimeTypeOf(new File(files.get(0).getPath()).getName()));
            } else {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("*/*");
            }
            // Lets the receiving app read the shared URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launch(context, activity, choose(intent, useChooser, chooserTitle));
        }
    }

    /**
     * Opens a mail app with recipients, subject and body filled in.
     */
    public static class MailBuilder {
        public final Context context;
        public final List<String> recipients = new ArrayList<>();
        public String subject;
        public String body;
        public boolean useChooser;
        public String chooserTitle;
        public Activity activity;

        public MailBuilder(Context context) {
            this.context = context;
        }

        public void start() {
            // The bare mailto: URI limits takers to mail apps. The recipients travel in
            // EXTRA_EMAIL instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, recipients.toArray(new String[0]));
            if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body);
            launch(context, activity, choose(intent, useChooser, chooserTitle));
        }
    }

    /**
     * Opens the store page of a package.
     */
    public static class PlayStoreLink {
        public final Context context;
        public final String packageName;
        public Activity activity;

        public PlayStoreLink(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        public void open() {
            // Tries the store app first. If nothing handles market:, it falls back to the web page
            // through launch, which shows a toast if that also fails.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            try {
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    // Needed for the same reason as in launch: no activity to start from.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                launch(context, activity, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Shows a text in a dialog; with showButton, its button sends the text to another app.
     */
    public static class TextDialog {
        public final Context context;
        public String text;
        public boolean showButton;
        public String buttonText;

        public TextDialog(Context context) {
            this.context = context;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(text);
            if (showButton) {
                builder.setPositiveButton(buttonText, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // Passed without an activity, so the chooser gets NEW_TASK even when context
                    // is an activity.
                    launch(context, null, Intent.createChooser(intent, buttonText));
                });
            }
            return builder.show();
        }
    }
}
