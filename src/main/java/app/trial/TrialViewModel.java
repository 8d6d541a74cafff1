package app.trial;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import install.InstallUtils;
import install.Product;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the three cards and the pages LiveData from TrialManager.INSTANCE once, at construction.
 * The fields keep those references afterwards.
 */
@SuppressWarnings({"WeakerAccess", "unused", "MemberVisibilityCanBePrivate"})
public final class TrialViewModel extends ViewModel {

    /*
       Members
     */

    /**
     * TrialManager.firstCard
     */
    private final TrialCardData firstCard;

    private final TrialCardData secondCard;

    private final TrialCardData thirdCard;

    /**
     * @see TrialManager#getPages()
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

        final var instance = TrialManager.INSTANCE;

        firstCard = instance.getFirstCard();
        secondCard = instance.getSecondCard();
        thirdCard = instance.getThirdCard();

        pages = instance.getPages();
    }

    /*
       Properties
     */

    /**
     * TrialManager.firstCard
     */
    public final TrialCardData getFirstCard() {
        return firstCard;
    }

    /**
     * TrialManager.thirdCard
     */
    public final TrialCardData getThirdCard() {
        return thirdCard;
    }

    /**
     * @see TrialManager#getPages()
     */
    public final LiveData<List<TrialCardData>> getPages() {
        return pages;
    }

    /**
     * TrialManager.secondCard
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
        if (!InstallUtils.INSTANCE.isProductInstalled(product)) {
            InstallUtils.openInstallOnThisDeviceFlow(product);
        }
    }

}
