package app.recorder;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.AlertBuilder;
import app.mvp.Presenter;
import component.InjectableComponent;
import core.task.PathUtils;
import eu.lorvebex.sdn.tools.debug.recording.ui.RecorderActivity;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.Unit;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

/**
 * The finished debug recording's presenter: tells its size, packs it into a zip next to it and
 * offers the zip for sharing.
 */
public final class StorageHelper extends BasePresenter<StorageHelper.View, StorageHelper.Component> {
    public final Context context;
    /**
     * A single instance per presenter; each analyze call starts its own zip job.
     */
    public final Analyzer analyzer = new Analyzer();
    /** The packed recording, once it is ready. */
    public final BehaviorSubject<File> shareEvents = BehaviorSubject.create();

    public interface View extends Presenter.PresenterCallback {
        void showRecordingInfo(long size, String path);

        void showRecordedFile(long compressedSize, String path);

        void showError(String error);
    }

    public StorageHelper(Context context) {
        this.context = context;
    }

    /** Packs a recording; the view hears of it when it is attached. */
    public final class Analyzer {
        public void analyze(String path) {
            File log = new File(path);
            // Sent before packing starts. A missing file reports size 0, since File.length returns
            // 0 when the file does not exist.
            deliver(view -> {
                view.showRecordingInfo(log.length(), path);
                return Unit.INSTANCE;
            });
            // The zip is written on the IO scheduler, and the view is called back on the main
            // thread.
            Single.fromCallable(() -> zip(log))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(zip -> {
                        shareEvents.onNext(zip);
                        deliver(view -> {
                            view.showRecordedFile(zip.length(), zip.getPath());
                            return Unit.INSTANCE;
                        });
                    }, error -> deliver(view -> {
                        // An error without a message is shown as the text "null", because
                        // String.valueOf turns null into that text.
                        view.showError(String.valueOf(error.getMessage()));
                        return Unit.INSTANCE;
                    }));
        }
    }

    static File zip(File log) throws IOException {
        // The zip is written next to the log. For example, /x/rec.log becomes /x/rec.log.zip, and
        // an existing file with that name is overwritten.
        File zip = new File(log.getPath() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(log)) {
            // The entry holds only the file name, not its folders.
            out.putNextEntry(new ZipEntry(log.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed on leaving the try block, and closing out is what finishes
            // the zip file.
            out.closeEntry();
        }
        return zip;
    }

    public void share(File zip) {
        AlertBuilder.ShareBuilder builder = new AlertBuilder(context).share();
        builder.files.add(PathUtils.fromFile(zip));
        // The share intent is shown through a chooser.
        builder.useChooser = true;
        builder.start();
    }

    /** The recorder screen's component. */
    public static final class Component implements PresenterComponent<StorageHelper, Component>, InjectableComponent<RecorderActivity> {
        public final StorageHelper presenter;

        public Component(StorageHelper presenter) {
            this.presenter = presenter;
        }

        @Override
        public StorageHelper getPresenter() {
            return presenter;
        }

        @Override
        public void bind(RecorderActivity activity) {
            activity.presenter = presenter;
        }
    }
}
