/*
 * Inflates or binds the profile footer and gathers five parts: four nested bindings and one plain
 * empty-label TextView. The nested bindings are the available section, installed section, account
 * card and services row. bind finds each part by ID in a fixed order and binds each nested one
 * right after finding it. A failure inside a nested section therefore surfaces before later IDs
 * are checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * The subscriptions footer of the profile page.
 */
public final class ProfileFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvailableSectionBinding availableSection;

  @NonNull
  public final InstalledSectionBinding installedSection;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final AccountCardBinding accountCard;

  /**
   * Its root is the view found under profile_services_row, and the manage link inside it is
   * reached through this field.
   */
  @NonNull
  public final ProfileServicesBinding servicesLayout;

  private ProfileFooterBinding(@NonNull LinearLayout rootView, @NonNull AvailableSectionBinding availableSection, @NonNull InstalledSectionBinding installedSection, @NonNull TextView emptyLabel, @NonNull AccountCardBinding accountCard, @NonNull ProfileServicesBinding servicesLayout) {
    this.rootView = rootView;
    this.availableSection = availableSection;
    this.installedSection = installedSection;
    this.emptyLabel = emptyLabel;
    this.accountCard = accountCard;
    this.servicesLayout = servicesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.profile_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFooterBinding bind(@NonNull View rootView) {
    // After a break, id holds the ID that was not found. For example, if profile_account is
    // missing, the message names profile_account and the services row is never looked up.
    int id;
    missingId: {
      id = R.id.profile_available;
      View availableSectionView = ViewBindings.findChildViewById(rootView, id);
      if (availableSectionView == null) {
        break missingId;
      }
      // Runs before the installed section is looked up, so a missing child inside the available
      // section throws from the nested bind first.
      AvailableSectionBinding availableSection = AvailableSectionBinding.bind(availableSectionView);

      id = R.id.profile_installed;
      View installedSectionView = ViewBindings.findChildViewById(rootView, id);
      if (installedSectionView == null) {
        break missingId;
      }
      InstalledSectionBinding installedSection = InstalledSectionBinding.bind(installedSectionView);

      id = R.id.profile_footer_empty;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.profile_account;
      View accountCardView = ViewBindings.findChildViewById(rootView, id);
      if (accountCardView == null) {
        break missingId;
      }
      AccountCardBinding accountCard = AccountCardBinding.bind(accountCardView);

      id = R.id.profile_services_row;
      View servicesLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (servicesLayoutView == null) {
        break missingId;
      }
      ProfileServicesBinding servicesLayout = ProfileServicesBinding.bind(servicesLayoutView);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileFooterBinding((LinearLayout) rootView, availableSection, installedSection, emptyLabel, accountCard, servicesLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
