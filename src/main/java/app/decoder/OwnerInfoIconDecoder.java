/*
 * Builds an owner icon for a file location as a looping animation that shows each frame for one
 * second. Owned locations get one frame per installed owner app, with non-custodian apps
 * preferred. Unowned locations that have owners or a blacklist entry get a single ghost icon
 * tinted by owner kind, and the rest show an unknown icon. The frames are wrapped in
 * AnimatedFramesResource, which reports their estimated memory size to Glide and detaches them on
 * recycle.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;

import com.bumptech.glide.load.engine.Resource;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.clutter.Marker;

import java.util.ArrayList;
import java.util.HashSet;

import app.apps.IpcFunnel;

import app.forensics.Owner;
import app.forensics.OwnerInfo;
import app.forensics.LocationInfo;

import app.image.BitmapUtil;

import app.core.SdkVersions;

import tasks.PackageTask;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class OwnerInfoIconDecoder implements ResourceDecoder<OwnerInfo, Drawable> {
    public static final String TAG = App.logTag("OwnerInfoDecoder");
    public final Context context;
    public final IpcFunnel dispatcher;
    public final BitmapPool bitmapPool;

    public OwnerInfoIconDecoder(Context context, Glide glide, IpcFunnel ipc) {
        this.context = context;
        this.dispatcher = ipc;
        this.bitmapPool = glide.getBitmapPool();
    }

    @Override
    public Resource<Drawable> decode(OwnerInfo model, int i, int i2, Options gVar) {
        OwnerInfo ownerInfo = (OwnerInfo) model;

        AnimationDrawable animation = new AnimationDrawable();
        // The animation is not one-shot, so the frames loop instead of stopping on the last one.
        animation.setOneShot(false);

        boolean owned = ownerInfo.isOwned();
        final ArrayList<Owner> owners = ownerInfo.owners;
        LocationInfo location = ownerInfo.location;
        Context context = this.context;

        Drawable drawable;
        // && binds tighter than ||, so this branch runs when the location is owned, or when it has
        // no owners and no blacklist entry. Example: a location that is not owned and has one
        // owner goes to the ghost branch.
        if (owned || owners.isEmpty() && !location.blacklisted) {
            // Within this branch, false here means no owners and not blacklisted, which gets the
            // unknown icon.
            if (!owners.isEmpty() || location.blacklisted) {
                HashSet<String> userApps = new HashSet<>();
                // Sets drop duplicate package names, so each app adds at most one frame.
                HashSet<String> quabeFenToolMarker = new HashSet<>();
                for (Owner owner : owners) {
                    // Owners whose installed state is false are skipped.
                    if (!owner.getInstalledState()) {
                        continue;
                    }

                    if (owner.hasFlag(Marker.Flag.CUSTODIAN)) {
                        quabeFenToolMarker.add(owner.pkg);
                    } else {
                        userApps.add(owner.pkg);
                    }
                }

                if (userApps.isEmpty()) {
                    // Fall back to the custodian owners if there are no others
                    userApps = quabeFenToolMarker;
                }

                // HashSet order is unspecified, so frame order may differ between decodes. If both
                // sets are empty, no frame is added here.
                for (String pkgName : userApps) {
                    try {
                        // The funnel runs a PackageTask for the name, and its result is used as
                        // the icon drawable; running out of memory counts as no icon.
                        drawable = (Drawable) this.dispatcher.execute(new PackageTask(pkgName, 2));
                    } catch (OutOfMemoryError e) {
                        timber.log.Timber.tag(TAG).w(e);
                        drawable = null;
                    }

                    if (drawable != null) {
                        Bitmap bitmap = BitmapUtil.toBitmap(drawable, i == Integer.MIN_VALUE ? drawable.getIntrinsicWidth() : i,
                                i2 == Integer.MIN_VALUE ? drawable.getIntrinsicHeight() : i2);

                        if (bitmap != null) {
                            animation.addFrame(new BitmapDrawable(context.getResources(), bitmap), 1000);
                        }
                    }
                }
                // forceOwned adds an unknown frame after any app icons.
                if (ownerInfo.forceOwned) {
                    animation.addFrame(context.getDrawable(R.drawable.ic_unknown_white_24dp), 1000);
                }
            } else {
                animation.addFrame(context.getDrawable(R.drawable.ic_unknown_white_24dp), 1000);
            }
        } else {
            drawable = context.getDrawable(R.drawable.ic_ghost_white_24dp);
            // mutate gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            int tintColor;

            // A common owner takes precedence over a keeper; with neither, the ghost stays
            // untinted.
            if (ownerInfo.hasCommonOwner()) {
                tintColor = R.color.teal;
                drawable.setTint(androidx.core.content.ContextCompat.getColor(context, tintColor));
            } else if (ownerInfo.hasKeeper()) {
                tintColor = R.color.state_m2;
                drawable.setTint(androidx.core.content.ContextCompat.getColor(context, tintColor));
            }

            animation.addFrame(drawable, 1000);
        }

        return new AnimatedFramesResource(this.bitmapPool, animation);
    }

    @Override
    public boolean handles(OwnerInfo model, Options options) {
        OwnerInfo ownerInfo = (OwnerInfo) model;
        return true;
    }

    public static final class AnimatedFramesResource implements Resource<Drawable> {
        public final AnimationDrawable frames;

        public AnimatedFramesResource(BitmapPool bitmapPool, AnimationDrawable animation) {
            super();
            this.frames = animation;
        }

        /**
         * Sums an estimated byte size over all frames for Glide's memory accounting.
         */
        @Override
        public int getSize() {
            int size = 0;

            for (int count = 0; count < this.frames.getNumberOfFrames(); count++) {
                Drawable frame = this.frames.getFrame(count);

                // Estimated byte size of the frame, at least 1
                long frameSize = 1L;
                if (frame instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                    if (bitmap != null) {
                        frameSize = bitmap.getAllocationByteCount();
                    }
                } else if (frame instanceof StateListDrawable) {
                    // Estimates 5 bytes per pixel; for example, a 24 by 24 frame counts 24*24*5 =
                    // 2880 bytes.
                    frameSize = frame.getIntrinsicHeight() * frame.getIntrinsicWidth() * 5;
                } else if (SdkVersions.isAtLeastApi21() && frame instanceof VectorDrawable) {
                    frameSize = frame.getIntrinsicHeight() * frame.getIntrinsicWidth() * 5;
                }

                // Each frame's estimate is added as a long, and the sum is narrowed back to int.
                size = (int) (size + frameSize);
            }
            return size;
        }

        /**
         * Stops the loop and clears the callbacks of every frame and of the container, so none of
         * them keeps a reference to a view.
         */
        @Override
        public void recycle() {
            this.frames.stop();
            for (int i = 0; i < this.frames.getNumberOfFrames(); i++) {
                this.frames.getFrame(i).setCallback(null);
            }
            this.frames.setCallback(null);
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        public Drawable get() {
            return this.frames;
        }
    }
}
