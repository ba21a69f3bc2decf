/*
 * Binds the login screen's layout to typed fields. bind looks up the five required child views
 * under a root view, and both inflate overloads inflate activity_main and hand its root to bind.
 * The result keeps the root as a ConstraintLayout and exposes the button, two text inputs, label
 * and spinner as public final fields, so callers skip their own view lookups.
 */
package com.garlerix.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlerix.game.R;

public final class ActivityMainBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final Button loginButton;

   public final EditText passwordInput;

   public final TextView serverLabel;

   public final Spinner serverSpinner;

   public final EditText usernameInput;

   private ActivityMainBinding(ConstraintLayout rootView, Button loginButton, EditText passwordInput, TextView serverLabel, Spinner serverSpinner, EditText usernameInput) {
      this.rootView = rootView;
      this.loginButton = loginButton;
      this.passwordInput = passwordInput;
      this.serverLabel = serverLabel;
      this.serverSpinner = serverSpinner;
      this.usernameInput = usernameInput;
   }

   /**
    * Looks up each child in a fixed order and returns only when all five exist. id is set before
    * every lookup, so when a child is missing it still holds that child's id and the exception
    * names the first absent view. Casting view to ConstraintLayout throws ClassCastException for
    * any other root type.
    */
   public static ActivityMainBinding bind(View view) {
      int id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(view, id);
      if (loginButton != null) {
         id = R.id.passwordInput;
         EditText passwordInput = ViewBindings.findChildViewById(view, id);
         if (passwordInput != null) {
            id = R.id.serverLabel;
            TextView serverLabel = ViewBindings.findChildViewById(view, id);
            if (serverLabel != null) {
               id = R.id.serverSpinner;
               Spinner serverSpinner = ViewBindings.findChildViewById(view, id);
               if (serverSpinner != null) {
                  id = R.id.usernameInput;
                  EditText usernameInput = ViewBindings.findChildViewById(view, id);
                  if (usernameInput != null) {
                     return new ActivityMainBinding((ConstraintLayout)view, loginButton, passwordInput, serverLabel, serverSpinner, usernameInput);
                  }
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
   }

   public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attachToRoot false, inflate returns the layout's own root rather than the parent,
      // which is the view bind needs; attaching is then done by hand with addView.
      View view = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityMainBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }
}
