/*
 * Declares the data-binding base for a settings screen tied to a WifiSettingsViewModel: a long
 * list of public final view references plus the protected viewModel field. The constructor
 * receives every view from a subclass and stores each under the field of the same name. How the
 * model reaches the views is left to the subclass that implements setViewModel. No inflate factory
 * is declared here, so instances exist only as subclass objects.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.box.settings.WifiSettingsViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SettingsBinding extends ViewDataBinding {
    /**
     * Model bound to this screen, written by the subclass's setViewModel; that method accepts
     * null, so binding code must handle a missing model.
     */
    protected WifiSettingsViewModel viewModel;

    @NonNull
    public final AppCompatButton buttonApply;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonDelete;

    @NonNull
    public final Button buttonHelp;

    @NonNull
    public final Button buttonLogout;

    @NonNull
    public final Button buttonReset;

    @NonNull
    public final Button buttonRetry;

    @NonNull
    public final Button buttonSave;

    @NonNull
    public final Button buttonSync;

    @NonNull
    public final Button buttonVerify;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * divider and dividerBottom are typed only as View, so only properties common to every view,
     * such as visibility, can be changed through them.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View dividerBottom;

    /**
     * Eight FrameLayout fields follow, from frameApply to frameSync; each is a container
     * reference, so changes made through it, such as hiding it, affect everything it holds.
     */
    @NonNull
    public final FrameLayout frameApply;

    @NonNull
    public final FrameLayout frameCode;

    @NonNull
    public final FrameLayout frameEmail;

    @NonNull
    public final FrameLayout frameHelp;

    @NonNull
    public final FrameLayout framePassword;

    @NonNull
    public final FrameLayout framePhone;

    @NonNull
    public final FrameLayout frameName;

    @NonNull
    public final FrameLayout frameSync;

    /**
     * iconAvatar and iconCode are the only ImageView fields.
     */
    @NonNull
    public final ImageView iconAvatar;

    @NonNull
    public final ImageView iconCode;

    /**
     * Four TextInputEditText fields hold text inputs; user-entered values are read from these, not
     * from the TextInputLayout fields.
     */
    @NonNull
    public final TextInputEditText inputCode;

    @NonNull
    public final TextInputEditText inputEmail;

    @NonNull
    public final TextInputEditText inputName;

    @NonNull
    public final TextInputEditText inputPassword;

    /**
     * The four TextInputLayout fields are separate from the edit texts above, and their names do
     * not pair one-for-one with them: there is an inputName without a layoutName, and a
     * layoutPhone without an inputPhone.
     */
    @NonNull
    public final TextInputLayout layoutCode;

    @NonNull
    public final TextInputLayout layoutEmail;

    @NonNull
    public final TextInputLayout layoutPassword;

    @NonNull
    public final TextInputLayout layoutPhone;

    /**
     * labelEmail, labelName and labelPhone are plain TextView labels, distinct from the input
     * fields.
     */
    @NonNull
    public final TextView labelEmail;

    @NonNull
    public final TextView labelName;

    @NonNull
    public final TextView labelPhone;

    /**
     * scrollView is the only scrolling container among these fields.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * switchAlerts and switchSync are SwitchCompat, while the four Switch fields below are
     * platform switches; both types extend CompoundButton, so checked-state handling can share
     * that type.
     */
    @NonNull
    public final SwitchCompat switchAlerts;

    @NonNull
    public final SwitchCompat switchSync;

    @NonNull
    public final Switch switchNotify;

    @NonNull
    public final Switch switchPrivacy;

    @NonNull
    public final Switch switchSound;

    @NonNull
    public final Switch switchTerms;

    /**
     * The nineteen TextView fields from textAccount to textVersion are all typed alike, so the
     * compiler cannot catch a swapped constructor argument among them.
     */
    @NonNull
    public final TextView textAccount;

    @NonNull
    public final TextView textCaption;

    @NonNull
    public final TextView textDelete;

    @NonNull
    public final TextView textDetail;

    @NonNull
    public final TextView textHelp;

    @NonNull
    public final TextView textHint;

    @NonNull
    public final TextView textNote;

    @NonNull
    public final TextView textPrivacy;

    @NonNull
    public final TextView textPrivacyNote;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView textSubtitle;

    @NonNull
    public final TextView textTerms;

    @NonNull
    public final TextView textTermsNote;

    @NonNull
    public final TextView textTitleTwo;

    @NonNull
    public final TextView textValue;

    @NonNull
    public final TextView textVersion;

    /**
     * Six ConstraintLayout fields, from formLayout to rowSecurity, hold containers; their children
     * are reached through the individual fields, not through these.
     */
    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final ConstraintLayout rowAccount;

    @NonNull
    public final ConstraintLayout rowAlerts;

    @NonNull
    public final ConstraintLayout rowFooter;

    @NonNull
    public final ConstraintLayout rowPrivacy;

    @NonNull
    public final ConstraintLayout rowSecurity;

    /**
     * rowAdvanced and rowExtra are LinearLayout containers, unlike the ConstraintLayout rows
     * above.
     */
    @NonNull
    public final LinearLayout rowAdvanced;

    @NonNull
    public final LinearLayout rowExtra;

    /**
     * title is the first view parameter of the constructor even though it is declared last here.
     */
    @NonNull
    public final TextView title;

    /**
     * The parameter order bears no relation to the field order, and many neighboring parameters
     * share a type, so a subclass must pass views in exactly this sequence; swapping, for example,
     * textHelp and textHint compiles but binds each field to the other view.
     */
    protected SettingsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
                              int _localFieldCount, @NonNull TextView title,
                              @NonNull LinearLayout contentLayout,
                              @NonNull NestedScrollView scrollView,
                              @NonNull ConstraintLayout formLayout,
                              @NonNull TextView labelEmail, @NonNull TextView labelName,
                              @NonNull TextView labelPhone, @NonNull SwitchCompat switchAlerts,
                              @NonNull View divider, @NonNull FrameLayout frameApply,
                              @NonNull Button buttonCancel,
                              @NonNull TextInputEditText inputCode,
                              @NonNull FrameLayout frameCode,
                              @NonNull TextInputLayout layoutCode,
                              @NonNull ImageView iconAvatar,
                              @NonNull TextInputEditText inputEmail,
                              @NonNull FrameLayout frameEmail,
                              @NonNull TextInputLayout layoutEmail,
                              @NonNull Button buttonDelete, @NonNull TextView textAccount,
                              @NonNull ConstraintLayout rowAccount,
                              @NonNull LinearLayout rowAdvanced, @NonNull Button buttonHelp,
                              @NonNull TextView textCaption, @NonNull Switch switchNotify,
                              @NonNull TextView textDelete, @NonNull TextView textDetail,
                              @NonNull ConstraintLayout rowAlerts, @NonNull TextView textHelp,
                              @NonNull Switch switchPrivacy, @NonNull TextView textHint,
                              @NonNull Button buttonLogout, @NonNull AppCompatButton buttonApply,
                              @NonNull FrameLayout frameHelp,
                              @NonNull ConstraintLayout rowFooter, @NonNull TextView textNote,
                              @NonNull TextView textPrivacy, @NonNull TextView textPrivacyNote,
                              @NonNull SwitchCompat switchSync, @NonNull View dividerBottom,
                              @NonNull FrameLayout framePassword, @NonNull Button buttonReset,
                              @NonNull TextInputEditText inputName,
                              @NonNull FrameLayout framePhone,
                              @NonNull TextInputLayout layoutPassword,
                              @NonNull ImageView iconCode, @NonNull Button buttonRetry,
                              @NonNull TextInputEditText inputPassword,
                              @NonNull FrameLayout frameName,
                              @NonNull TextInputLayout layoutPhone,
                              @NonNull Button buttonSave, @NonNull TextView textStatus,
                              @NonNull ConstraintLayout rowPrivacy,
                              @NonNull LinearLayout rowExtra, @NonNull Button buttonSync,
                              @NonNull TextView textSubtitle, @NonNull Switch switchSound,
                              @NonNull TextView textTerms, @NonNull TextView textTermsNote,
                              @NonNull ConstraintLayout rowSecurity,
                              @NonNull TextView textTitleTwo, @NonNull Switch switchTerms,
                              @NonNull TextView textValue, @NonNull TextView textVersion,
                              @NonNull FrameLayout frameSync, @NonNull Button buttonVerify) {
        // _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned by name, so the order of these statements does not matter; the
        // language requires every final field to be set exactly once here.
        this.buttonApply = buttonApply;
        this.buttonCancel = buttonCancel;
        this.buttonDelete = buttonDelete;
        this.buttonHelp = buttonHelp;
        this.buttonLogout = buttonLogout;
        this.buttonReset = buttonReset;
        this.buttonRetry = buttonRetry;
        this.buttonSave = buttonSave;
        this.buttonSync = buttonSync;
        this.buttonVerify = buttonVerify;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.dividerBottom = dividerBottom;
        this.frameApply = frameApply;
        this.frameCode = frameCode;
        this.frameEmail = frameEmail;
        this.frameHelp = frameHelp;
        this.framePassword = framePassword;
        this.framePhone = framePhone;
        this.frameName = frameName;
        this.frameSync = frameSync;
        this.iconAvatar = iconAvatar;
        this.iconCode = iconCode;
        this.inputCode = inputCode;
        this.inputEmail = inputEmail;
        this.inputName = inputName;
        this.inputPassword = inputPassword;
        this.layoutCode = layoutCode;
        this.layoutEmail = layoutEmail;
        this.layoutPassword = layoutPassword;
        this.layoutPhone = layoutPhone;
        this.labelEmail = labelEmail;
        this.labelName = labelName;
        this.labelPhone = labelPhone;
        this.scrollView = scrollView;
        this.switchAlerts = switchAlerts;
        this.switchSync = switchSync;
        this.switchNotify = switchNotify;
        this.switchPrivacy = switchPrivacy;
        this.switchSound = switchSound;
        this.switchTerms = switchTerms;
        this.textAccount = textAccount;
        this.textCaption = textCaption;
        this.textDelete = textDelete;
        this.textDetail = textDetail;
        this.textHelp = textHelp;
        this.textHint = textHint;
        this.textNote = textNote;
        this.textPrivacy = textPrivacy;
        this.textPrivacyNote = textPrivacyNote;
        this.textStatus = textStatus;
        this.textSubtitle = textSubtitle;
        this.textTerms = textTerms;
        this.textTermsNote = textTermsNote;
        this.textTitleTwo = textTitleTwo;
        this.textValue = textValue;
        this.textVersion = textVersion;
        this.formLayout = formLayout;
        this.rowAccount = rowAccount;
        this.rowAlerts = rowAlerts;
        this.rowFooter = rowFooter;
        this.rowPrivacy = rowPrivacy;
        this.rowSecurity = rowSecurity;
        this.rowAdvanced = rowAdvanced;
        this.rowExtra = rowExtra;
        this.title = title;
    }

    /**
     * Abstract so the concrete subclass decides how setting the model marks views dirty and when
     * they are refreshed.
     */
    public abstract void setViewModel(@Nullable WifiSettingsViewModel viewModel);
}
