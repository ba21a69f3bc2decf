/*
 * Binds the updater screen's layout to typed fields: a background image, a dim overlay, title,
 * status, detail and warning texts, a progress bar and a retry button. bind finds all eight under
 * the root, and the inflate overloads inflate activity_updater and pass its root to bind. The
 * fields are final and set only in the private constructor, so a binding instance always holds all
 * eight views.
 */
package com.garlerix.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlerix.game.R;

public final class ActivityUpdaterBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final ImageView updaterBackground;

   public final TextView updaterDetail;

   public final View updaterDim;

   public final ProgressBar updaterProgress;

   public final Button updaterRetry;

   public final TextView updaterStatus;

   public final TextView updaterTitle;

   public final TextView updaterWarning;

   private ActivityUpdaterBinding(ConstraintLayout rootView, ImageView updaterBackground, TextView updaterDetail, View updaterDim, ProgressBar updaterProgress, Button updaterRetry, TextView updaterStatus, TextView updaterTitle, TextView updaterWarning) {
      this.rootView = rootView;
      this.updaterBackground = updaterBackground;
      this.updaterDetail = updaterDetail;
      this.updaterDim = updaterDim;
      this.updaterProgress = updaterProgress;
      this.updaterRetry = updaterRetry;
      this.updaterStatus = updaterStatus;
      this.updaterTitle = updaterTitle;
      this.updaterWarning = updaterWarning;
   }

   /**
    * Each lookup is nested in the previous one's null check, so views are found in the order
    * background, detail, dim, progress, retry, status, title, warning. id is updated before every
    * lookup and ends at the first missing child, which the exception then names by its resource
    * name.
    */
   public static ActivityUpdaterBinding bind(View view) {
      int id = R.id.updaterBackground;
      ImageView background = ViewBindings.findChildViewById(view, id);
      if (background != null) {
         id = R.id.updaterDetail;
         TextView detail = ViewBindings.findChildViewById(view, id);
         if (detail != null) {
            id = R.id.updaterDim;
            // The dim overlay is looked up as a plain View, so any view type with this id passes
            // the check.
            View dim = ViewBindings.findChildViewById(view, id);
            if (dim != null) {
               id = R.id.updaterProgress;
               ProgressBar progress = ViewBindings.findChildViewById(view, id);
               if (progress != null) {
                  id = R.id.updaterRetry;
                  Button retry = ViewBindings.findChildViewById(view, id);
                  if (retry != null) {
                     id = R.id.updaterStatus;
                     TextView status = ViewBindings.findChildViewById(view, id);
                     if (status != null) {
                        id = R.id.updaterTitle;
                        TextView title = ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                           id = R.id.updaterWarning;
                           TextView warning = ViewBindings.findChildViewById(view, id);
                           if (warning != null) {
                              return new ActivityUpdaterBinding(
                                 (ConstraintLayout)view, background, detail, dim, progress, retry, status, title, warning
                              );
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
   }

   public static ActivityUpdaterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false stops inflate from adding the view and makes it return the inflated root.
      // When attachToParent is set, addView attaches the view afterward, so parent must be
      // non-null in that case.
      View view = inflater.inflate(R.layout.activity_updater, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent and leaves the view unattached, so the caller must place getRoot()
    * itself.
    */
   public static ActivityUpdaterBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
}
