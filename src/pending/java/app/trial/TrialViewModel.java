package app.trial;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import install.InstallUtils;
import install.Product;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the three cards and the pages LiveData from MainNavigation.INSTANCE once, at construction.
 * The fields keep those references afterwards.
 */
@SuppressWarnings({"WeakerAccess", "unused", "MemberVisibilityCanBePrivate"})
public final class TrialViewModel extends ViewModel {

    /*
       Members
     */

    /**
     * MainNavigation.firstCard
     */
    private final TrialCardData firstCard;

    private final TrialCardData secondCard;

    private final TrialCardData thirdCard;

    /**
     * @see MainNavigation#getPages()
     */
    private final LiveData<List<TrialCardData>> pages;

    /*
       Constructors
     */

    /**
     * Constructor
     */
    public TrialViewModel() {
        super();

        final var instance = MainNavigation.INSTANCE;

        firstCard = instance.getFirstCard();
        secondCard = instance.getSecondCard();
        thirdCard = instance.getThirdCard();

        pages = instance.getPages();
    }

    /*
       Properties
     */

    /**
     * MainNavigation.firstCard
     */
    public final TrialCardData getFirstCard() {
        return firstCard;
    }

    /**
     * MainNavigation.thirdCard
     */
    public final TrialCardData getThirdCard() {
        return thirdCard;
    }

    /**
     * @see MainNavigation#getPages()
     */
    public final LiveData<List<TrialCardData>> getPages() {
        return pages;
    }

    /**
     * MainNavigation.secondCard
     */
    public final TrialCardData getSecondCard() {
        return secondCard;
    }

    /*
       Methods
     */

    /**
     * Open the install flow when the product is not installed yet
     */
    public final void startPurchase(final Product product) {
        Intrinsics.checkNotNullParameter(product, "product");

        // The install flow opens only for a product that is not yet installed. Otherwise a card
        // click does nothing.
        if (!InstallUtils.Companion.isProductInstalled(product)) {
            InstallUtils.openInstallOnThisDeviceFlow(product);
        }
    }

}
