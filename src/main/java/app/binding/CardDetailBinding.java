/*
 * Holds typed references to the views of one layout: a card, a close button, five images, a scroll
 * view and fifteen text views under a ConstraintLayout root. inflate builds the view tree from a
 * layout resource, optionally adds it to a parent, and passes the new root to bind. bind looks up
 * each required child by resource id in a fixed order and constructs the object only when every
 * lookup succeeds, so the first missing child ends the search with a NullPointerException. All
 * fields are final and set in the private constructor, so a CardDetailBinding comes only from bind
 * or inflate and its references do not change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardDetailBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Child views are public and final and are declared in alphabetical order, which differs from
     * the constructor's parameter order; the constructor instead follows the lookup order in bind.
     */
    public final CardView cardView;
    public final Button closeButton;
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * The root is private and reached only through getRoot; it is typed as ConstraintLayout
     * because bind casts the root it receives to that class.
     */
    private final ConstraintLayout rootView;
    public final ScrollView scrollView;
    public final TextView textEight;
    public final TextView textEleven;
    public final TextView textFifteen;
    public final TextView textFive;
    public final TextView textFour;
    public final TextView textFourteen;
    public final TextView textNine;
    public final TextView textOne;
    public final TextView textSeven;
    public final TextView textSix;
    public final TextView textTen;
    public final TextView textThirteen;
    public final TextView textThree;
    public final TextView textTwelve;
    public final TextView textTwo;

    /**
     * Parameters follow bind's lookup order, not the field order. Fifteen of them share the
     * TextView type and five share ImageView, so swapping two arguments still compiles but wires a
     * field to the wrong view. The constructor is private and bind is its only caller, so that
     * call is the one place that must stay in step with this list.
     */
    private CardDetailBinding(ConstraintLayout rootView, CardView cardView, Button closeButton, ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour, ImageView imageFive, ScrollView scrollView, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight, TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve, TextView textThirteen, TextView textFourteen, TextView textFifteen) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.closeButton = closeButton;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.scrollView = scrollView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
        this.textThirteen = textThirteen;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Resolves all twenty-three children of rootView, and each lookup runs only after the previous
     * one returned non-null. rootView must be a ConstraintLayout, but that cast happens only after
     * every child is found, so a wrong root class surfaces as ClassCastException rather than as
     * the missing-view message. Calling bind again on the same root repeats every search and
     * returns a new binding holding the same views.
     */
    public static CardDetailBinding bind(View rootView) {
        // id is reassigned before each lookup, so at the throw it names the first missing child. If
        // cardView and closeButton resolve but imageOne does not, id is 2131362970.
        int id = 2131362117;
        // The cast is applied to whatever the lookup returns, so a view with this id but of an
        // unrelated class fails with ClassCastException, not with the missing-view message.
        CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362117);
        if (cardView != null) {
            id = 2131362644;
            // Any Button subclass under this id passes the cast, because the field is typed as the
            // base Button.
            Button closeButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362644);
            if (closeButton != null) {
                id = 2131362970;
                ImageView imageOne = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362970);
                if (imageOne != null) {
                    id = 2131362973;
                    ImageView imageTwo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362973);
                    if (imageTwo != null) {
                        id = 2131362974;
                        ImageView imageThree = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362974);
                        if (imageThree != null) {
                            id = 2131362975;
                            ImageView imageFour = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362975);
                            if (imageFour != null) {
                                id = 2131362976;
                                ImageView imageFive = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362976);
                                if (imageFive != null) {
                                    id = 2131363628;
                                    // The images are checked before scrollView and the text views,
                                    // so when several children are absent the message reports the
                                    // earliest one in this order. For example, if imageFour and
                                    // textNine are both missing, the walk stops at imageFour with
                                    // id 2131362975.
                                    ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363628);
                                    if (scrollView != null) {
                                        id = 2131363916;
                                        // Each text view costs its own search of the tree, with
                                        // fifteen separate lookups for this block alone, and
                                        // nothing is cached between calls to bind.
                                        TextView textOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363916);
                                        if (textOne != null) {
                                            id = 2131363919;
                                            TextView textTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363919);
                                            if (textTwo != null) {
                                                id = 2131363920;
                                                TextView textThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363920);
                                                if (textThree != null) {
                                                    id = 2131363921;
                                                    TextView textFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363921);
                                                    if (textFour != null) {
                                                        id = 2131363922;
                                                        TextView textFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363922);
                                                        if (textFive != null) {
                                                            id = 2131363927;
                                                            TextView textSix = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363927);
                                                            if (textSix != null) {
                                                                id = 2131363928;
                                                                TextView textSeven = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363928);
                                                                if (textSeven != null) {
                                                                    id = 2131363931;
                                                                    TextView textEight = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363931);
                                                                    if (textEight != null) {
                                                                        id = 2131363932;
                                                                        TextView textNine = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363932);
                                                                        if (textNine != null) {
                                                                            id = 2131363933;
                                                                            TextView textTen = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363933);
                                                                            if (textTen != null) {
                                                                                id = 2131363934;
                                                                                TextView textEleven = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363934);
                                                                                if (textEleven != null) {
                                                                                    id = 2131363942;
                                                                                    TextView textTwelve = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363942);
                                                                                    if (textTwelve != null) {
                                                                                        id = 2131363943;
                                                                                        TextView textThirteen = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363943);
                                                                                        if (textThirteen != null) {
                                                                                            id = 2131363944;
                                                                                            TextView textFourteen = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363944);
                                                                                            if (textFourteen != null) {
                                                                                                id = 2131363945;
                                                                                                TextView textFifteen = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363945);
                                                                                                if (textFifteen != null) {
                                                                                                    // This return is reached only when all twenty-three
                                                                                                    // lookups returned non-null. The root cast happens
                                                                                                    // here, after the children, so a root of the wrong
                                                                                                    // class with every child present still fails, with
                                                                                                    // ClassCastException.
                                                                                                    return new CardDetailBinding((ConstraintLayout) rootView, cardView, closeButton, imageOne, imageTwo, imageThree, imageFour, imageFive, scrollView, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve, textThirteen, textFourteen, textFifteen);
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
                }
            }
        }
        // The failure is a NullPointerException. getResourceName throws
        // Resources.NotFoundException instead if id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToRoot false even when attachment is wanted. parent still supplies
     * layout parameters, and LayoutInflater then returns the new view itself rather than parent,
     * which is the root bind needs. Adding the view afterwards with addView gives the same tree.
     */
    public static CardDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a null parent the root's layout_ attributes are not turned into LayoutParams, so a
        // detached result carries none from XML.
        View root = inflater.inflate(2131558560, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException. The view is added before bind runs, so if bind then throws,
            // the half-bound view stays attached to parent.
            parent.addView(root);
        }
        // Exceptions from bind reach the caller unchanged, since inflate catches nothing.
        return bind(root);
    }
}
