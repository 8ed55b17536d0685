/*
 * Connects the filter editor fragment's view fields to the inflated layout by looking up each view
 * by its id and assigning it. unbind sets all of those fields back to null. The constructor must
 * run before the fragment uses any bound field.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;

public class FilterEditorMainFragment_ViewBinding implements Unbinder {
   /**
    * Stays set until unbind, and a null value marks the bindings as cleared.
    */
   public FilterEditorMainFragment target;

   /**
    * findViewById returns null for an id missing from the layout, so such a field stays null
    * instead of failing here.
    */
   public FilterEditorMainFragment_ViewBinding(FilterEditorMainFragment target, View source) {
      this.target = target;
      target.mEtLabel = (EditText) source.findViewById(R.id.label);
      target.mDescription = (EditText) source.findViewById(R.id.description);
      target.mTypeSpinner = (Spinner) source.findViewById(R.id.spinner_item_type);
      target.mContentSpinner = (Spinner) source.findViewById(R.id.spinner_item_content);
      target.mMinSize = (EditText) source.findViewById(R.id.minsize_input);
      target.mMinSizeLabel = (TextView) source.findViewById(R.id.minsize_label);
      target.mMaxSize = (EditText) source.findViewById(R.id.maxsize_input);
      target.mMaxSizeLabel = (TextView) source.findViewById(R.id.maxsize_label);
      target.minAge = (EditText) source.findViewById(R.id.minage_input);
      target.minAgeLabel = (TextView) source.findViewById(R.id.minage_label);
      target.maxAge = (EditText) source.findViewById(R.id.maxage_input);
      target.maxAgeLabel = (TextView) source.findViewById(R.id.maxage_label);
      // Raw casts; the entry box element types are not checked at this point.
      target.mBaseEntryBox = (EntryBox) source.findViewById(R.id.basepath_box);
      target.mPathContainsBox = (EntryBox) source.findViewById(R.id.pathcontains_box);
      target.mNameStartsBox = (EntryBox) source.findViewById(R.id.namestart_box);
      target.mNameEndsBox = (EntryBox) source.findViewById(R.id.nameend_box);
      target.mExcludesBox = (EntryBox) source.findViewById(R.id.exclude_box);
      target.mLocationsBox = (EntryBox) source.findViewById(R.id.locations_box);
      target.mRegexBox = (EntryBox) source.findViewById(R.id.regex_box);
      target.mToolbar = (Toolbar) source.findViewById(R.id.toolbar);
   }

   @Override
   public final void unbind() {
      // Clears the reference before nulling the fields, so a second unbind reaches the else branch
      // and throws.
      FilterEditorMainFragment target = this.target;
      if(target != null) {
         this.target = null;
         target.mEtLabel = null;
         target.mDescription = null;
         target.mTypeSpinner = null;
         target.mContentSpinner = null;
         target.mMinSize = null;
         target.mMinSizeLabel = null;
         target.mMaxSize = null;
         target.mMaxSizeLabel = null;
         target.minAge = null;
         target.minAgeLabel = null;
         target.maxAge = null;
         target.maxAgeLabel = null;
         target.mBaseEntryBox = null;
         target.mPathContainsBox = null;
         target.mNameStartsBox = null;
         target.mNameEndsBox = null;
         target.mExcludesBox = null;
         target.mLocationsBox = null;
         target.mRegexBox = null;
         target.mToolbar = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
