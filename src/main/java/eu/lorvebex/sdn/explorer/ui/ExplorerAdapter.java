/*
 * Feeds a RecyclerView with explorer entries, preceded by one summary row when ResultHelper holds
 * a task result. Each position mapping (getItemCount, getItem, getItemPosition) offsets by
 * ResultHelper's header count, so with a result, position 0 is the summary and entries start at 1.
 * getItemViewType and onCreateViewHolder agree on type 0 for the summary and 1 for entries.
 * onBindViewHolder fills the summary from the result's status, describe and getDetails, or passes
 * the entry to ExplorerViewHolder.bind, which fills name, size, tags, date, permissions and
 * preview and may load an owner icon.
 */
package eu.lorvebex.sdn.explorer.ui;

import util.LocaleUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selection.AppListAdapter;
import app.selection.Bindable;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import selection.ResultAware;
import app.selection.SelectableAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import app.debug.DebugSettings2;

import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;

import results.ResultHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import text.UriModes;


import core.task.AccessType;
import core.task.ExclusionFilter;

import explorer.ExplorerObject;

import app.forensics.OwnerInfo;

import app.root.RootContext;

import app.worker.TaskResult;

import colors.ColorResolver;

import upgrade.Upgrade;

import app.dialog.SnackbarActionListener;

import checks.Preconditions;


public final class ExplorerAdapter extends DataAdapter<BaseViewHolder> implements SelectableAdapter, AppListAdapter, ResultAware {
    /**
     * Owner locations whose icons are always loaded; an owner elsewhere gets an icon only when
     * debug mode or the experimental preference is on.
     */
    public static final List explorerLocations = LocaleUtils.listOf(new Location[]{Location.SDCARD, Location.PUBLIC_DATA, Location.PUBLIC_MEDIA, Location.PUBLIC_OBB, Location.PRIVATE_DATA, Location.APP_APP, Location.APP_LIB, Location.APP_APP_PRIVATE, Location.DALVIK_DEX, Location.DALVIK_PROFILE, Location.SYSTEM_APP, Location.SYSTEM_PRIV_APP, Location.PORTABLE});
    /**
     * Holds the current task result and decides how many header rows come before the entries.
     */
    public final ResultHelper resultHelper;
    /**
     * Entries only, without the summary row; every adapter position is this index plus the header
     * count.
     */
    public final ArrayList<ExplorerObject> items;

    public ExplorerAdapter(Context context) {
        super(context);
        this.resultHelper = new ResultHelper(this);
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemPosition(Object obj) {
        ExplorerObject c = (ExplorerObject) obj;
        Preconditions.checkParameterNotNull("c", c);
        // If the object is not in the list, indexOf gives -1, so the result is header count minus
        // one.
        int indexOf = items.indexOf(c);
        return this.resultHelper.getHeaderCount() + indexOf;
    }

    @Override
    public final void bindResult(TaskResult<?> taskResult) {
        // Stores the result; whether a summary row shows from now on follows from ResultHelper.
        resultHelper.setResult(taskResult);
    }

    @Override
    public final boolean isSelectable(int i) {
        // The summary row maps to a null item, so it can never be selected.
        return getItem(i) != null;
    }

    @Override
    public final boolean isEmpty() {
        // Counts only entries, so a list showing just the summary row still reports empty.
        return items.isEmpty();
    }

    @Override
    public final int getItemCount() {
        // Example: 5 entries plus a result header give 6 rows.
        return items.size() + resultHelper.getHeaderCount();
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 is only for the first row when a result exists; every other row, including all
        // rows without a result, is type 1.
        return (i == 0 && resultHelper.hasResult()) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // The holder type, not the position, decides which branch runs; onCreateViewHolder builds
        // SummaryVH only for type 0.
        if (baseViewHolder instanceof SummaryVH) {
            SummaryVH summaryVH = (SummaryVH) baseViewHolder;
            TaskResult taskResult = resultHelper.result;
            Preconditions.checkExpressionNotNull("resultHelper.result", taskResult);
            TaskResult.ResultStatus resultStatus = taskResult.status;
            // The state colour is chosen by the status' position in its enum
            int statusIndex = resultStatus == null ? -1 : resultStatus.ordinal();
            CircleImageView circleImageView;
            int colorRes;
            // Ordinal 3 gives state_m3, 2 gives state_m1, 1 gives state_p3, and ordinal 0 or a
            // null status (-1) gives state_0.
            if (statusIndex == 3) {
                CircleImageView circleImageView2 = summaryVH.stateIcon;
                if (circleImageView2 == null) {
                    Preconditions.throwUninitialized("stateIcon");
                    // throwUninitialized is expected to throw; if it returned, throw null would
                    // raise a NullPointerException, so no branch of this kind continues with a
                    // null view.
                    throw null;
                }
                colorRes = R.color.state_m3;
                circleImageView2.setImageResource(colorRes);
            } else if (statusIndex == 2) {
                circleImageView = summaryVH.stateIcon;
                if (circleImageView == null) {
                    Preconditions.throwUninitialized("stateIcon");
                    throw null;
                }
                colorRes = R.color.state_m1;
                circleImageView.setImageResource(colorRes);
            } else if (statusIndex == 1) {
                circleImageView = summaryVH.stateIcon;
                if (circleImageView == null) {
                    Preconditions.throwUninitialized("stateIcon");
                    throw null;
                }
                colorRes = R.color.state_p3;
                circleImageView.setImageResource(colorRes);
            } else {
                CircleImageView circleImageView3 = summaryVH.stateIcon;
                if (circleImageView3 == null) {
                    Preconditions.throwUninitialized("stateIcon");
                    throw null;
                }
                colorRes = R.color.state_0;
                circleImageView3.setImageResource(colorRes);
            }
            TextView textView = summaryVH.primary;
            if (textView == null) {
                Preconditions.throwUninitialized("primary");
                throw null;
            } else {
                // The TaskResult subclass supplies both texts, for example RenameTask.Result or
                // SizeTask.Result.
                textView.setText(taskResult.describe(summaryVH.getContext()));
                String details = taskResult.getDetails(summaryVH.getContext());
                TextView textView2 = summaryVH.secondary;
                if (textView2 == null) {
                    Preconditions.throwUninitialized("secondary");
                    throw null;
                } else {
                    textView2.setText(details);
                    View view = summaryVH.secondary;
                    if (view == null) {
                        Preconditions.throwUninitialized("secondary");
                        throw null;
                    } else {
                        // 8 is View.GONE and 0 is View.VISIBLE: the secondary line collapses when
                        // details are null or empty and shows otherwise.
                        int visibility = 8;
                        if (details != null && details.length() != 0) {
                            visibility = 0;
                        }
                        view.setVisibility(visibility);
                    }
                }
            }
        } else {
            ExplorerViewHolder explorerViewHolder = (ExplorerViewHolder) baseViewHolder;
            // getItem subtracts the header count, so this is never the summary row's null.
            ExplorerObject c = getItem(i);
            Preconditions.checkNotNull(c);
            explorerViewHolder.bind(c);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int i, RecyclerView recyclerView) {
        Preconditions.checkParameterNotNull("parent", recyclerView);
        // Type 0 must match getItemViewType's summary case, or the cast in onBindViewHolder would
        // fail.
        return i == 0 ? new SummaryVH(recyclerView) : new ExplorerViewHolder(recyclerView);
    }

    @Override
    public final ExplorerObject getItem(int i) {
        ResultHelper resultHelper = this.resultHelper;
        // Example: with a result and one header row, position 3 reads items[2]; without a result,
        // position 3 reads items[3].
        return (resultHelper.hasResult() && i == 0) ? null : (ExplorerObject) items.get(i - resultHelper.getHeaderCount());
    }

    /**
     * Holder for the summary header row; the constructor clears both listeners so the row reacts
     * to neither click nor long click.
     */
    public static final class SummaryVH extends BaseViewHolder {
        @BindView(R.id.state_icon)
        public CircleImageView stateIcon;
        @BindView(R.id.primary_text)
        public TextView primary;
        @BindView(R.id.secondary_text)
        public TextView secondary;

        public SummaryVH(RecyclerView recyclerView) {
            super(R.layout.explorer_main_adapter_header_line, recyclerView);
            Preconditions.checkParameterNotNull("parent", recyclerView);
            // Binding must happen after super has inflated itemView, since the views are looked up
            // inside it.
            ButterKnife.bind(this, itemView);
            setClickListener(null);
            setLongClickListener(null);
        }
    }

    public static final class ExplorerViewHolder extends BaseViewHolder implements Bindable<ExplorerObject> {
        /**
         * Set to 0 once in the static block and read nowhere in this class.
         */
        public static final int defaultValue;
        @BindView(R.id.appcleanertag)
        public ImageView garriRenTag;
        @BindView(R.id.modified)
        public TextView modified;
        @BindView(R.id.mountpointtag)
        public ImageView mountPointTag;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.owner)
        public ImageView ownerIcon;
        @BindView(R.id.permissions)
        public TextView permissions;
        @BindView(R.id.preview_placeholder)
        public View placeholder;
        @BindView(R.id.preview_image)
        public ImageView previewImage;
        @BindView(R.id.size)
        public TextView size;
        @BindView(R.id.systemcleanertag)
        public ImageView garbeNexTag;

        static {
            defaultValue = 0;
        }

        public ExplorerViewHolder(RecyclerView recyclerView) {
            super(R.layout.explorer_main_adapter_line, recyclerView);
            Preconditions.checkParameterNotNull("parent", recyclerView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Returns the bound owner icon, or throws through throwUninitialized when the binding left
         * it null.
         */
        public final ImageView getOwnerIcon() {
            ImageView imageView = ownerIcon;
            if (imageView != null) {
                return imageView;
            }
            Preconditions.throwUninitialized("ownerIcon");
            throw null;
        }

        @Override
        public final void bind(ExplorerObject c) {
            // Starts as 1 and is later set to 0 when the size ratio is off; it is reused at the
            // end for the access check.
            int flag = 1;
            // 1 is the ideal length-to-disk ratio at the moment the ratio is computed; d is
            // reassigned to the tolerance afterwards.
            double d = 1;
            Preconditions.checkParameterNotNull("item", c);
            TextView textView = name;
            if (textView == null) {
                Preconditions.throwUninitialized("name");
                throw null;
            } else {
                textView.setText(c.getName());
                int colorRes;
                // Directories show a fixed label instead of a size.
                if (c.isDirectory()) {
                    TextView textView2 = size;
                    if (textView2 == null) {
                        Preconditions.throwUninitialized("size");
                        throw null;
                    } else {
                        textView2.setText(R.string.directory);
                    }
                } else if (c.isFile()) {
                    // Measures how far length / sizeOnDisk is from 1. If sizeOnDisk is 0, the
                    // quotient is Infinity, or NaN when length is also 0.
                    double abs = Math.abs(d - ((double) c.length() / c.getSizeOnDisk()));
                    String formatFileSize = Formatter.formatFileSize(getContext(), c.getSizeOnDisk());
                    String formatFileSize2 = Formatter.formatFileSize(getContext(), c.length());
                    TextView textView3 = size;
                    // A tolerance of about 5 percent, taken from a float literal and so not
                    // exactly 0.05.
                    d = 0.05000000074505806;
                    if (textView3 == null) {
                        Preconditions.throwUninitialized("size");
                        throw null;
                    } else {
                        if (abs > d) {
                            flag = 0;
                        }
                        // Both sizes show as "onDisk (length)" when they differ by more than the
                        // tolerance or the file is under 4096 bytes. Example: length 1000 and
                        // on-disk 4096 give a ratio of about 0.24 and a gap of 0.76, so both show.
                        // A NaN gap fails the comparison, but a zero length is under 4096, so both
                        // still show.
                        if (flag == 0 || c.length() < 4096) {
                            formatFileSize = UriModes.format(new Object[]{formatFileSize, formatFileSize2}, 2, "%s (%s)", "format(format, *args)");
                        }
                        textView3.setText(formatFileSize);
                    }
                } else {
                    // Entries that are neither directories nor files show their link target if
                    // they are symlinks, and otherwise an empty size.
                    if (c.isSymlink()) {
                        TextView textView4 = size;
                        if (textView4 == null) {
                            Preconditions.throwUninitialized("size");
                            throw null;
                        } else {
                            textView4.setText(c.getLinkTargetPath());
                        }
                    } else {
                        TextView textView5 = size;
                        if (textView5 == null) {
                            Preconditions.throwUninitialized("size");
                            throw null;
                        } else {
                            // Clearing the text is required because recycled holders would
                            // otherwise keep the previous row's size.
                            textView5.setText(null);
                        }
                    }
                }
                ImageView imageView = garriRenTag;
                if (imageView == null) {
                    Preconditions.throwUninitialized("garriRenTag");
                    throw null;
                } else {
                    boolean z = c.isCache;
                    int visibility = 8;
                    // The first tag shows only for entries with isCache; alpha 210 out of 255 dims
                    // it slightly.
                    imageView.setVisibility(z ? 0 : 8);
                    if (z) {
                        ImageView imageView2 = garriRenTag;
                        if (imageView2 == null) {
                            Preconditions.throwUninitialized("garriRenTag");
                            throw null;
                        } else {
                            imageView2.setImageAlpha(210);
                        }
                    }
                    ImageView imageView3 = garbeNexTag;
                    if (imageView3 == null) {
                        Preconditions.throwUninitialized("garbeNexTag");
                        throw null;
                    } else {
                        // The second tag shows when at least one filter in matchingGarbeNexFilter
                        // matched the entry.
                        if (!c.matchingGarbeNexFilter.isEmpty()) {
                            visibility = 0;
                        }
                        imageView3.setVisibility(visibility);
                        // The dimming here follows isCache, the same condition as the first tag,
                        // not this tag's own visibility.
                        if (z) {
                            ImageView imageView4 = garbeNexTag;
                            if (imageView4 == null) {
                                Preconditions.throwUninitialized("garbeNexTag");
                                throw null;
                            } else {
                                imageView4.setImageAlpha(210);
                            }
                        }
                        TextView textView6 = modified;
                        if (textView6 == null) {
                            Preconditions.throwUninitialized("modified");
                            throw null;
                        } else {
                            // 3 is DateFormat.SHORT, so the date and the time both use the
                            // locale's short style.
                            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(3, 3);
                            textView6.setText(dateTimeInstance.format(c.getLastModified()));
                            TextView textView7 = permissions;
                            if (textView7 == null) {
                                Preconditions.throwUninitialized("permissions");
                                throw null;
                            } else {
                                textView7.setText(ExclusionFilter.toPermissionString(c.getMode()));
                                RootContext rootContext = App.instance.getRootManager().getRootContext();
                                // An entry counts as reachable when it is accessible itself or the
                                // root context reports root.
                                flag = (c.isAccessible() || rootContext.isRooted()) ? 1 : 0;
                                // Unreachable gives deep orange; reachable with AccessType.NONE
                                // gives orange; any other access type gives light green.
                                if (flag == 0) {
                                    TextView textView8 = permissions;
                                    if (textView8 == null) {
                                        Preconditions.throwUninitialized("permissions");
                                        throw null;
                                    }
                                    colorRes = R.color.deep_orange;
                                    Context t = getContext();
                                    textView8.setTextColor(ColorResolver.getColor(t, colorRes));
                                } else {
                                    AccessType accessType = c.accessType;
                                    AccessType accessType2 = AccessType.NONE;
                                    if (accessType == accessType2) {
                                        TextView textView9 = permissions;
                                        if (textView9 == null) {
                                            Preconditions.throwUninitialized("permissions");
                                            throw null;
                                        }
                                        colorRes = R.color.orange;
                                        Context t2 = getContext();
                                        textView9.setTextColor(ColorResolver.getColor(t2, colorRes));
                                    } else {
                                        TextView textView10 = permissions;
                                        if (textView10 == null) {
                                            Preconditions.throwUninitialized("permissions");
                                            throw null;
                                        }
                                        colorRes = R.color.light_green;
                                        Context t3 = getContext();
                                        textView10.setTextColor(ColorResolver.getColor(t3, colorRes));
                                    }
                                }
                                // Builds a preview request for the entry, tagged with
                                // Upgrade.EXPLORER through the ComponentRegistry.
                                AppRequestManager requestManager = LocaleUtils.getRequestManager(getContext());
                                ComponentRegistry componentRegistry = new ComponentRegistry(c);
                                componentRegistry.add(Upgrade.EXPLORER);
                                AppRequestBuilder<Drawable> requestBuilder = requestManager.loadDrawable(componentRegistry);
                                ImageView imageView5 = previewImage;
                                if (imageView5 == null) {
                                    Preconditions.throwUninitialized("previewImage");
                                    throw null;
                                } else {
                                    View view = placeholder;
                                    if (view != null) {
                                        // The target pairs the preview image with the placeholder
                                        // view, so the placeholder must be bound; a missing one
                                        // throws instead.
                                        requestBuilder.intoTarget(new ImageViewTarget(imageView5, view));
                                        ImageView imageView6 = previewImage;
                                        if (imageView6 == null) {
                                            Preconditions.throwUninitialized("previewImage");
                                            throw null;
                                        } else {
                                            requestBuilder.into(imageView6);
                                            ImageView imageView7 = mountPointTag;
                                            if (imageView7 == null) {
                                                Preconditions.throwUninitialized("mountPointTag");
                                                throw null;
                                            } else {
                                                // Shown for mount points and otherwise GONE, so it
                                                // takes no room.
                                                imageView7.setVisibility(c.isMountPoint ? 0 : 8);
                                                // Without isResearchOwners the owner icon is GONE;
                                                // with it, the icon becomes clickable and is then
                                                // filled, hidden or left invisible.
                                                if (c.isResearchOwners) {
                                                    ImageView ownerIcon = getOwnerIcon();
                                                    ownerIcon.setOnClickListener(new SnackbarActionListener(10, this, c));
                                                    OwnerInfo ownerInfo = c.ownerInfos;
                                                    // break noIcon leaves the whole if/else and
                                                    // continues after it, so a rejected location reaches
                                                    // the INVISIBLE line below instead of loading.
                                                    noIcon:
                                                    if (ownerInfo == null) {
                                                        // 4 is View.INVISIBLE, which keeps the icon's space
                                                        // so rows still line up while owners are unknown.
                                                        getOwnerIcon().setVisibility(4);
                                                        return;
                                                    } else {
                                                        // An owner outside explorerLocations loads only if
                                                        // debug mode or the experimental preference is on.
                                                        if (!ExplorerAdapter.explorerLocations.contains(ownerInfo.location.location)) {
                                                            DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
                                                            if (!DebugSettings2.isDebugEnabled() && !App.instance.getExperimental().preference.getValue().booleanValue()) {
                                                                break noIcon;
                                                            }
                                                        }
                                                        AppRequestBuilder<Drawable> loadDrawable = LocaleUtils.getRequestManager(getContext()).loadDrawable(ownerInfo);
                                                        loadDrawable.intoTarget(new ImageViewTarget(getOwnerIcon(), null));
                                                        loadDrawable.into(getOwnerIcon());
                                                        return;
                                                    }
                                                    // Reached only through break noIcon.
                                                    getOwnerIcon().setVisibility(4);
                                                } else {
                                                    getOwnerIcon().setVisibility(8);
                                                }
                                            }
                                        }
                                    } else {
                                        Preconditions.throwUninitialized("placeholder");
                                        throw null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
