/*
 * Activity that sends a login request for the email permission and reports the outcome to its
 * caller. onCreate registers a callback with the m_2 callback manager on D_2.j.c() and then starts
 * the request through k. onActivityResult passes every result to that manager. The success
 * callback sets RESULT_OK with an intent that may hold TOKEN_KEY, cancel and error set
 * RESULT_CANCELED, and all three finish the activity.
 */
package com.lantavia.centralmgmt.data.auth;

import I7.q_2;

import R4.D_2;
import R4.F_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

import app.scan2.E_2;
import app.scan2.m_2;
import app.scan2.o_2;
import app.scan2.r_2;

import androidx.appcompat.app.AppCompatActivity;

public final class FacebookAccountPicker extends AppCompatActivity {
  public static final int PICKER_LIMIT = 8;
  public static final FacebookAccountPicker.Companion companion = new FacebookAccountPicker.Companion((DefaultConstructorMarker)null);

  /**
   * One instance per activity, shared by the callback registration and onActivityResult.
   */
  private final m_2 callbackManager = m_2.a_2.a();

  public static final void handleLoginResult(FacebookAccountPicker picker, F_2 result) {
      picker.finishWithToken(result);
  }

  // Puts the current token into the result unless the result's permission set contains "email".
  private final void finishWithToken(F_2 result) {
      Intent intent = new Intent();
      Set<String> permissions;
      if (result == null || (permissions = result.a()) == null || !permissions.contains("email")) {
          r4.a_2 currentToken = r4.a_2.y.e();
          // The extra is still added when there is no current token, with a null value.
          intent.putExtra("TOKEN_KEY", currentToken != null ? currentToken.m() : null);
      }
      // -1 is RESULT_OK, set whether or not a token was added.
      this.setResult(-1, intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      this.callbackManager.a(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      E_2.V(true);
      E_2.j();
      // When r4.a_2.y.e() returns a token, l() runs on the manager before the new request starts.
      if (r4.a_2.y.e() != null)
         D_2.j.c().l();
      List permissions = q_2.q(new String[]{"email"});
      D_2.b_2 managerCompanion = D_2.j;
      managerCompanion.c().p(callbackManager, new o_2<F_2>() {
         @Override
         public void b(F_2 result) {
            FacebookAccountPicker.handleLoginResult(FacebookAccountPicker.this, result);
            FacebookAccountPicker.this.finish();
         }

         @Override
         public void a() {
            FacebookAccountPicker.this.setResult(0);
            FacebookAccountPicker.this.finish();
         }

         @Override
         public void c(r_2 error) {
            FacebookAccountPicker.this.setResult(0);
            FacebookAccountPicker.this.finish();
         }

      });
      // Started only after the callback is registered, with a list that holds only "email".
      managerCompanion.c().k(this, permissions);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
