/*
 * Turns a subscription bundle into display rows (ApplicationCategory) and resolves string and icon
 * resource ids for bundle and app ids. getItems sorts the bundle's applications by the group order
 * of the static id lists and drops the parentaladvisor app. It then builds one row per app, or one
 * shared row for the main apps when there are more than two. Each row takes its title from
 * getLabel and getAppNameRes, its icon from getIconRes and its subtitle from describe.
 * sortSubscriptions chains the license, expiry and activation comparators into one ordering.
 */
package app.subscription;

import app.common2.ViewExtensionsKt;

import android.content.Context;
import android.text.TextUtils;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionItemFactory {
   /**
    * Single shared instance, since the constructor is private; describe reaches the private
    * getStatusText through it.
    */
   public static final SubscriptionItemFactory instance = new SubscriptionItemFactory();
   /**
    * Groups of app ids, set once in the static initializer. Their order in sortApps sets the order
    * of rows, and membership in the box or main group decides how a row is titled and whether it
    * is grouped.
    */
   private static final List boxPackages;
   private static final List mainPackages;
   private static final List vpnPackages;
   private static final List securePassPackages;
   private static final List dataPrivacyPackages;
   private static final List idTheftPackages;
   private static final List parentalPackages;
   public static final int maxCount = 8;

   private SubscriptionItemFactory() {
   }

   /**
    * Builds the one row that stands for every main app when more than two are present. The title
    * is the fixed string 2132019762 and the subtitle is the slot text followed by string
    * 2132019313 in parentheses. The icon, device count and slot limit come only from the single
    * app passed in, not from the whole group.
    */
   private final ApplicationCategory buildItem(SubscriptionBundle bundle, AppSummary app, Context context) {
      String slots;
      // A slot limit of 50 or more shows one fixed string instead of a count; below 50 the plural
      // resource is picked by the slot number itself, so 49 still gets a counted text.
      if (app.getMaxSlots() >= 50) {
         slots = context.getString(2132017223);
      } else {
         slots = ViewExtensionsKt.getPluralStringFromContext(
                 context,
                 2131886081,
                 app.getMaxSlots());
      }

      // Throws if either branch gave null, so the subtitle never contains the text "null".
      Intrinsics.checkNotNull(slots);
      String title = context.getString(2132019762);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      int icon = this.getIconRes(bundle, app.getAppId());
      String subtitle = slots + " (" + context.getString(2132019313) + ")";
      int deviceCount = app.getDevices().size();
      int maxSlots = app.getMaxSlots();
      return new ApplicationCategory(title, icon, subtitle, deviceCount, maxSlots);
   }

   /**
    * The two boxse ids share one icon and every other id gets the second; getIconRes calls this
    * only after isBoxId, so in practice the other id is box or box_tsmd.
    */
   private final int boxIconRes(String id) {
      int icon;
      if (!Intrinsics.areEqual(id, "com.lantavia.boxse_tsmd") && !Intrinsics.areEqual(id, "com.lantavia.boxse")) {
         icon = 2131231124;
      } else {
         icon = 2131231125;
      }

      return icon;
   }

   /**
    * The hashCode test only narrows the candidate and equals confirms it, so a different string
    * with a colliding hash still reaches the default. The standard and plain idtheft ids share one
    * icon and premium gets another.
    */
   private final int idTheftIconRes(String id) {
      int icon;
      // Each confirmed match breaks out of the labelled block, skipping the fallback to the
      // generic icon 2131231126, which getIconRes also uses.
      found: {
         int hash = id.hashCode();
         if (hash != -675408746) {
            if (hash != 1695627614) {
               if (hash == 2134695641 && id.equals("com.lantavia.idtheft")) {
                  icon = 2131231131;
                  break found;
               }
            } else if (id.equals("com.lantavia.idtheftpremium")) {
               icon = 2131231130;
               break found;
            }
         } else if (id.equals("com.lantavia.idtheftstandard")) {
            icon = 2131231131;
            break found;
         }

         icon = 2131231126;
      }

      return icon;
   }

   /**
    * Chooses between two icons by whether the bundle holds the premium vpn application; the same
    * check also drives the vpn name in getAppNameRes and getProductNameRes.
    */
   private final int vpnIconRes(SubscriptionBundle bundle) {
      int icon;
      if (bundle.hasPremiumApplication("com.lantavia.vpn")) {
         icon = 2131231142;
      } else {
         icon = 2131231141;
      }

      return icon;
   }

   /**
    * Resolves an app's display name through getAppNameRes. An unknown or empty id (-1), a null
    * context, or a null string from getString all end in an empty label, so the result is never
    * null.
    */
   private final String getLabel(SubscriptionBundle bundle, String id, Context context) {
      String label;
      // Only a non-null string breaks out of this block; every other path falls through to the
      // empty-string default.
      resolved: {
         int nameRes = this.getAppNameRes(bundle, id);
         if (nameRes != -1 && context != null) {
            String text = context.getString(nameRes);
            label = text;
            if (text != null) {
               break resolved;
            }
         }

         label = "";
      }

      return label;
   }

   /**
    * Maps a bundle's own id to its product-name string resource, or returns -1 for a null bundle
    * or an unlisted id. Unlike getAppNameRes, it never looks at the application type. Some
    * families pick between two strings by the bundle's max shares, and the vpn id picks by the
    * premium vpn check.
    */
   public static final int getProductNameRes(SubscriptionBundle bundle) {
      int result;
      if (bundle == null) {
         result = -1;
      } else {
         switch (bundle.getBundleId()) {
            case "com.lantavia.avformac":
               result = 2132019872;
               break;
            case "com.lantavia.avfree":
               result = 2132019870;
               break;
            case "com.lantavia.avlite":
               result = 2132019871;
               break;
            case "com.lantavia.boxse_tsmd":
               result = 2132019875;
               break;
            case "com.lantavia.cl.av":
               result = 2132019876;
               break;
            case "com.lantavia.cl.avplus.v2":
               result = 2132019877;
               break;
            case "com.lantavia.cl.is":
               result = 2132019878;
               break;
            case "com.lantavia.cl.ts":
               result = 2132019879;
               break;
            case "com.lantavia.dataprivacy":
               result = 2132019880;
               break;
            case "com.lantavia.fp":
               result = 2132019885;
               break;
            case "com.lantavia.fp.av":
               result = 2132019886;
               break;
            case "com.lantavia.fp.is":
               result = 2132019887;
               break;
            case "com.lantavia.hva":
               result = 2132019889;
               break;
            case "com.lantavia.idtheftpremium":
               result = 2132019894;
               break;
            case "com.lantavia.idtheftstandard":
               result = 2132019893;
               break;
            case "com.lantavia.iosbms":
               result = 2132019897;
               break;
            case "com.lantavia.iossecurity":
               result = 2132019896;
               break;
            case "com.lantavia.iosprotection":
               result = 2132019895;
               break;
            case "com.lantavia.ismd":
               result = 2132019898;
               break;
            case "com.lantavia.personal_plan":
               result = 2132019953;
               break;
            case "com.lantavia.premiumsecurity":
               result = 2132019902;
               break;
            case "com.lantavia.premiumsecurity.v2":
               // A non-zero max shares value picks the first string and zero picks the second; for
               // example, maxShares 0 gives 2132019904 and maxShares 3 gives 2132019905.
               if (bundle.getMaxShares() != 0) {
                  result = 2132019905;
               } else {
                  result = 2132019904;
               }
               break;
            case "com.lantavia.premiumsecurityplus":
               result = 2132019903;
               break;
            case "com.lantavia.securepass":
               result = 2132019901;
               break;
            case "com.lantavia.start_plan":
               result = 2132019974;
               break;
            case "com.lantavia.tsmdvpn":
               result = 2132019913;
               break;
            case "com.lantavia.ultimatesecurityus":
               result = 2132019914;
               break;
            case "com.lantavia.vpn":
               // Uses the same premium vpn check as vpnIconRes, so the product name and the icon
               // change together.
               if (bundle.hasPremiumApplication("com.lantavia.vpn")) {
                  result = 2132019918;
               } else {
                  result = 2132018773;
               }
               break;
            case "com.lantavia.box_tsmd":
               result = 2132019874;
               break;
            case "com.lantavia.family_plan":
               result = 2132019948;
               break;
            case "com.lantavia.nccparental":
               result = 2132019900;
               break;
            case "com.lantavia.secureidentity":
               result = 2132019907;
               break;
            case "com.lantavia.bms":
               result = 2132019873;
               break;
            case "com.lantavia.tsmd.v2":
               // The same max-shares rule as the premiumsecurity v2 branch, with its own pair of
               // strings.
               if (bundle.getMaxShares() != 0) {
                  result = 2132019911;
               } else {
                  result = 2132019910;
               }
               break;
            case "com.lantavia.vpnsoho":
               result = 2132019919;
               break;
            case "com.lantavia.soho":
               result = 2132019908;
               break;
            case "com.lantavia.tsmd":
               result = 2132019909;
               break;
            case "com.lantavia.ultimate_plan":
               result = 2132019976;
               break;
            case "com.lantavia.ultimatesecurityplusus":
               result = 2132019915;
               break;
            case "com.lantavia.ultimatesecurityeu.v2":
            // The three v2 ultimate ids share one pair of strings, chosen by max shares.
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.ultimatesecurityplusus.v2":
               if (bundle.getMaxShares() != 0) {
                  result = 2132019917;
               } else {
                  result = 2132019916;
               }
               break;
            // Unlisted ids, such as the plain box, boxse, cl and idtheft ids, give -1. This is not
            // a valid resource id, so it must be tested before being passed to getString, as
            // getLabel does for getAppNameRes.
            default:
               result = -1;
               break;
         }
      }

      return result;
   }

   /**
    * Builds the subtitle for one app row, chosen by the app id rather than the bundle id.
    * Slot-based ids show the slot text with the status in parentheses, and box ids show a separate
    * plural of the slot limit. Identity and privacy ids show an account count, securepass shows
    * the account count plus a fixed string, and vpn adds one of two strings picked by the premium
    * vpn check. Any other id gets an empty subtitle.
    */
   public static final String describe(SubscriptionBundle bundle, AppSummary app, Context context) {
      // Null arguments are rejected here with an exception before any resource lookup.
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Intrinsics.checkNotNullParameter(app, "app");
      Intrinsics.checkNotNullParameter(context, "context");
      String appId = app.getAppId();
      SubscriptionItemFactory factory = instance;
      // The status is resolved for every id, even when the chosen branch below does not include
      // it.
      String status = factory.getStatusText(bundle, appId, context);
      String slots;
      // The same slot-text rule as buildItem: 50 or more slots shows one fixed string.
      if (app.getMaxSlots() >= 50) {
         slots = context.getString(2132017223);
      } else {
         slots = ViewExtensionsKt.getPluralStringFromContext(
                 context,
                 2131886081,
                 app.getMaxSlots());
      }

      String slotsText = slots;
      Intrinsics.checkNotNull(slots);
      // This plural is picked by the number of accounts on the bundle, not by the app's slot
      // limit.
      String accounts = ViewExtensionsKt.getPluralStringFromContext(
              context,
              2131886082,
              bundle.getAccounts().size());
      String result;
      switch (appId) {
         case "com.lantavia.avformac":
         case "com.lantavia.iosprotection":
         case "com.lantavia.cl":
         case "com.lantavia.start_plan":
         case "com.lantavia.iossecurity":
         case "com.lantavia.cl.av":
         case "com.lantavia.cl.is":
         case "com.lantavia.cl.ts":
         case "com.lantavia.avlite":
         case "com.lantavia.bms":
         case "com.lantavia.cl.avplus.v2":
         case "com.lantavia.webmailprotection":
         case "com.lantavia.tsmd":
         case "com.lantavia.tsmd.v2":
         case "com.lantavia.ultimatesecurityeu.v2":
         case "com.lantavia.ultimatesecurityplusus":
         case "com.lantavia.ultimatesecurityplusus.v2":
         case "com.lantavia.ultimatesecurityus":
            // For example, slot text "S" and status "T" give "S (T)".
            result = slotsText + " (" + status + ")";
            break;
         case "com.lantavia.box_tsmd":
         case "com.lantavia.boxse_tsmd":
         case "com.lantavia.box":
         case "com.lantavia.boxse":
            // Box ids use a different plural resource keyed by the slot limit, with no 50-slot cap
            // and no status.
            result = ViewExtensionsKt.getPluralStringFromContext(
                    context,
                    2131886080,
                    app.getMaxSlots());
            break;
         case "com.lantavia.dataprivacy":
         // Reading accounts from the bundle means every privacy and identity app in one bundle
         // shows the same count.
         case "com.lantavia.idtheft":
         case "com.lantavia.idtheftpremium":
         case "com.lantavia.idtheftstandard":
            result = accounts;
            break;
         case "com.lantavia.nccparental":
            // The parental row shows one fixed string, whatever the slots or status.
            result = context.getString(2132017808);
            Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
            break;
         case "com.lantavia.securepass":
            result = accounts + " / " + context.getString(2132017223);
            break;
         case "com.lantavia.vpn":
            String vpnState;
            if (bundle.hasPremiumApplication("com.lantavia.vpn")) {
               vpnState = context.getString(2132020136);
            } else {
               vpnState = context.getString(2132020137);
            }

            Intrinsics.checkNotNull(vpnState);
            // For example, "S (T) - V", where V is the premium or non-premium vpn string.
            result = slotsText + " (" + status + ") - " + vpnState;
            break;
         default:
            // Unlisted ids, such as avfree, secureidentity or ultimate_plan, get an empty subtitle
            // rather than an exception.
            result = "";
            break;
      }

      return result;
   }

   // Default-argument bridge: bit 2 of the mask uses the bundle's own id.
   public static int getIconRes$default(SubscriptionItemFactory factory, SubscriptionBundle bundle, String id, int mask, Object marker) {
      // Only bit 2 is tested, so a mask of 3 still takes the bundle id, while a mask of 1 keeps
      // the id that was passed in.
      return factory.getIconRes(bundle, (mask & 2) != 0 ? bundle.getBundleId() : id);
   }

   /**
    * Picks the status string for an app. A null application type is replaced with an empty string
    * before lookup. If levelCodeToId maps the type to 1, 2 or 3, every id gets 2132019315;
    * otherwise the id chooses the string.
    */
   private final String getStatusText(SubscriptionBundle bundle, String id, Context context) {
      String rawType = bundle.getApplicationType(id);
      String type = rawType;
      if (rawType == null) {
         type = "";
      }

      String status;
      // levelCodeToId is called up to three times on the same type; any result other than 1, 2 or
      // 3 falls through to the per-id switch.
      if (SubscriptionManager.levelCodeToId(type) != 1 && SubscriptionManager.levelCodeToId(type) != 2 && SubscriptionManager.levelCodeToId(type) != 3) {
         switch (id) {
            case "com.lantavia.avformac":
               status = context.getString(2132019312);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
            case "com.lantavia.iosprotection":
            case "com.lantavia.iossecurity":
               // The two iOS ids share their string with iosbms below.
               status = context.getString(2132019309);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
            case "com.lantavia.bms":
               status = context.getString(2132019307);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
            case "com.lantavia.cl":
            case "com.lantavia.cl.av":
            case "com.lantavia.cl.avplus.v2":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
            case "com.lantavia.avlite":
            case "com.lantavia.start_plan":
               // This branch shares the string used for levels 1–3, so these ids show the same
               // status with or without a matching level.
               status = context.getString(2132019315);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
            case "com.lantavia.iosbms":
               status = context.getString(2132019309);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
            default:
               // Every other id, including vpn and the box ids, gets 2132019313, the same string
               // buildItem puts in parentheses.
               status = context.getString(2132019313);
               Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
               break;
         }
      } else {
         status = context.getString(2132019315);
         Intrinsics.checkNotNullExpressionValue(status, "getString(...)");
      }

      return status;
   }

   private final boolean isBoxPackage(AppSummary app) {
      // Tests the app's id against the static box list; isBoxId below checks the same four ids
      // from a raw string.
      return boxPackages.contains(app.getAppId());
   }

   private final boolean isBoxId(String id) {
      // A new list is built on each call; it holds the same four ids as boxPackages.
      return CollectionsKt.listOf(new String[]{"com.lantavia.boxse_tsmd",
              "com.lantavia.boxse", "com.lantavia.box_tsmd", "com.lantavia.box"}).contains(id);
   }

   private final boolean isIdTheftId(String id) {
      // Holds the same three ids as idTheftPackages, listed again here.
      return CollectionsKt.listOf(new String[]{"com.lantavia.idtheftstandard",
              "com.lantavia.idtheft", "com.lantavia.idtheftpremium"}).contains(id);
   }

   private final boolean isParentalId(String id) {
      // Checks the nccparental id, which is not the parentaladvisor id held in parentalPackages.
      return CollectionsKt.listOf("com.lantavia.nccparental").contains(id);
   }

   private final boolean isMainApp(AppSummary app) {
      // Main apps are the ones getItems may fold into a single grouped row.
      return mainPackages.contains(app.getAppId());
   }

   private final boolean isPremiumId(String id) {
      // getIconRes checks this list before every other list, so every id here gets the one shared
      // icon 2131231236, including tsmd, hva and fp.
      return CollectionsKt.listOf(new String[]{"com.lantavia.start_plan",
              "com.lantavia.ultimate_plan", "com.lantavia.personal_plan", "com.lantavia.family_plan",
              "com.lantavia.cl.av", "com.lantavia.cl.avplus.v2", "com.lantavia.cl.is",
              "com.lantavia.ismd", "com.lantavia.cl.ts", "com.lantavia.tsmd", "com.lantavia.tsmd.v2",
              "com.lantavia.tsmdvpn", "com.lantavia.cl", "com.lantavia.bms", "com.lantavia.iosbms",
              "com.lantavia.premiumsecurity", "com.lantavia.premiumsecurity.v2",
              "com.lantavia.premiumsecurityplus", "com.lantavia.avformac", "com.lantavia.fp.av",
              "com.lantavia.fp.is", "com.lantavia.avlite", "com.lantavia.iosprotection",
              "com.lantavia.iossecurity", "com.lantavia.ultimatesecurityus",
              "com.lantavia.ultimatesecurityus.v2", "com.lantavia.ultimatesecurityplusus",
              "com.lantavia.ultimatesecurityplusus.v2", "com.lantavia.ultimatesecurityeu.v2",
              "com.lantavia.hva", "com.lantavia.fp"}).contains(id);
   }

   private final boolean isSohoId(String id) {
      return CollectionsKt.listOf(new String[]{"com.lantavia.soho",
              "com.lantavia.vpnsoho"}).contains(id);
   }

   private final boolean isVpnId(String id) {
      return Intrinsics.areEqual(id, "com.lantavia.vpn");
   }

   /**
    * Sorts apps by the index of their id in the flattened groups. The order is box (0–3), main
    * (4–21), vpn 22, securepass 23, parentaladvisor 24, data privacy 25–26 and id theft 27–29. For
    * example, vpn at 22 sorts before dataprivacy at 25, and an id in no group gets -1 and sorts
    * first.
    */
   private final List sortApps(List apps) {
      List groups = CollectionsKt.listOf(new List[]{boxPackages,
              mainPackages, vpnPackages, securePassPackages,
              parentalPackages, dataPrivacyPackages, idTheftPackages});
      // sortedWith is stable, so apps whose indexes are equal keep their input order, and the
      // bundle's own list is left unsorted.
      return CollectionsKt.sortedWith(apps, (Comparator)(new AppOrderComparator(CollectionsKt.flatten(groups))));
   }

   /**
    * Builds the row for one app. Box apps share one fixed title string, while other apps use
    * getLabel, which may give an empty title. The icon comes from the app id, the subtitle from
    * describe, and the counts from this app alone.
    */
   private final ApplicationCategory createAppItem(AppSummary app, SubscriptionBundle bundle, Context context) {
      String title;
      if (this.isBoxPackage(app)) {
         title = context.getString(2132017277);
      } else {
         title = this.getLabel(bundle, app.getAppId(), context);
      }

      // Throws if the box title string is null; getLabel itself never returns null.
      Intrinsics.checkNotNull(title);
      String subtitle = describe(bundle, app, context);
      return new ApplicationCategory(title, this.getIconRes(bundle, app.getAppId()), subtitle,
              app.getDevices().size(), app.getMaxSlots());
   }

   /**
    * Returns the name string for an app id, or -1. The application type level is tested alongside
    * the ids, so a level can override the id: level 4 or start_plan gives the cl string, and level
    * 5 or a plan id gives 2132017717. Level 1 or cl.av gives the cl.avplus.v2 string, level 3 or
    * cl.is gives 2132017703, and level 2 or cl.ts gives 2132017717 again. Only after those tests
    * does the id alone decide.
    */
   public final int getAppNameRes(SubscriptionBundle bundle, String id) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Intrinsics.checkNotNullParameter(id, "id");
      int result;
      // An empty id returns -1 without reading the bundle.
      if (TextUtils.isEmpty((CharSequence)id)) {
         result = -1;
      } else {
         String rawType = bundle.getApplicationType(id);
         String type = rawType;
         if (rawType == null) {
            type = "";
         }

         // Each test is negated, so the final else of each if is the match. For example, the tsmd
         // id with a type that maps to 4 returns the start_plan string, not the tsmd string.
         if (!Intrinsics.areEqual(id, "com.lantavia.start_plan") && SubscriptionManager.levelCodeToId(type) != 4) {
            // Any one of the three plan ids, or a type at level 5, takes this if's final else.
            if (!Intrinsics.areEqual(id, "com.lantavia.ultimate_plan") && SubscriptionManager.levelCodeToId(type) != 5 && !Intrinsics.areEqual(id, "com.lantavia.personal_plan") && SubscriptionManager.levelCodeToId(type) != 5 && !Intrinsics.areEqual(id, "com.lantavia.family_plan") && SubscriptionManager.levelCodeToId(type) != 5) {
               // These two ids are tested before the level 1–3 checks, so their own strings win
               // over those levels, but not over levels 4 and 5.
               if (Intrinsics.areEqual(id, "com.lantavia.cl.avplus.v2")) {
                  result = 2132017686;
               } else if (Intrinsics.areEqual(id, "com.lantavia.cl")) {
                  result = 2132017684;
               } else if (!Intrinsics.areEqual(id, "com.lantavia.cl.av") && SubscriptionManager.levelCodeToId(type) != 1) {
                  if (!Intrinsics.areEqual(id, "com.lantavia.cl.is") && SubscriptionManager.levelCodeToId(type) != 3) {
                     if (!Intrinsics.areEqual(id, "com.lantavia.cl.ts") && SubscriptionManager.levelCodeToId(type) != 2) {
                        // From here on, only the id decides. boxse and boxse_tsmd share one
                        // string, and box and box_tsmd share another.
                        if (Intrinsics.areEqual(id, "com.lantavia.bms")) {
                           result = 2132017689;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.avformac")) {
                           result = 2132017687;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.tsmd")) {
                           result = 2132017718;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.tsmd.v2")) {
                           result = 2132017719;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.tsmdvpn")) {
                           result = 2132017720;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ismd")) {
                           result = 2132017704;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.fp.av")) {
                           result = 2132017694;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.fp.is")) {
                           result = 2132017695;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.fp")) {
                           result = 2132017693;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.boxse_tsmd")) {
                           result = 2132017691;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.boxse")) {
                           result = 2132017691;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.box_tsmd")) {
                           result = 2132017690;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.box")) {
                           result = 2132017690;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.avfree")) {
                           result = 2132017688;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.iossecurity")) {
                           result = 2132017701;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.iosbms")) {
                           result = 2132017702;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.iosprotection")) {
                           result = 2132017700;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.hva")) {
                           result = 2132017697;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.vpn")) {
                           if (bundle.hasPremiumApplication("com.lantavia.vpn")) {
                              result = 2132017727;
                           } else {
                              result = 2132017726;
                           }
                        } else if (Intrinsics.areEqual(id, "com.lantavia.nccparental")) {
                           // The nccparental name depends on whether the bundle has the premium
                           // parentaladvisor application, the app that getItems never gives a row.
                           if (bundle.hasPremiumApplication("com.lantavia.parentaladvisor")) {
                              result = 2132017706;
                           } else {
                              result = 2132017705;
                           }
                        } else if (Intrinsics.areEqual(id, "com.lantavia.soho")) {
                           result = 2132017715;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.vpnsoho")) {
                           result = 2132017716;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.dataprivacy")) {
                           result = 2132017692;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.secureidentity")) {
                           result = 2132017714;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.premiumsecurity")) {
                           result = 2132017711;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.premiumsecurity.v2")) {
                           result = 2132017713;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.premiumsecurityplus")) {
                           result = 2132017712;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.securepass")) {
                           result = 2132017709;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.avlite")) {
                           result = 2132017685;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.idtheft")) {
                           // The idtheft name depends on the premium idtheft check; the idtheft
                           // icon does not, because idTheftIconRes looks only at the id.
                           if (bundle.hasPremiumApplication("com.lantavia.idtheft")) {
                              result = 2132017698;
                           } else {
                              result = 2132017699;
                           }
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ultimatesecurityus")) {
                           result = 2132017721;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ultimatesecurityus.v2")) {
                           result = 2132017725;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ultimatesecurityeu.v2")) {
                           result = 2132017722;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ultimatesecurityplusus")) {
                           result = 2132017723;
                        } else if (Intrinsics.areEqual(id, "com.lantavia.ultimatesecurityplusus.v2")) {
                           result = 2132017724;
                        } else {
                           // Unknown ids give -1, which getLabel turns into an empty title.
                           result = -1;
                        }
                     } else {
                        result = 2132017717;
                     }
                  } else {
                     result = 2132017703;
                  }
               } else {
                  result = 2132017686;
               }
            } else {
               result = 2132017717;
            }
         } else {
            result = 2132017684;
         }
      }

      return result;
   }

   /**
    * Returns an empty list at once for a null context. Otherwise it sorts the apps, drops
    * parentaladvisor, counts the main apps and builds rows in sorted order. For example, apps
    * [box, bms, tsmd, cl, vpn] give a box row, one grouped row and a vpn row, while [bms, vpn]
    * give a bms row and a vpn row.
    */
   public final List getItems(SubscriptionBundle bundle, Context context) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Object result;
      if (context == null) {
         result = CollectionsKt.emptyList();
      } else {
         List apps = this.sortApps(bundle.getApplications());
         Collection filtered = (Collection)(new ArrayList());
         List sortedApps = apps;
         Iterator appIterator = sortedApps.iterator();

         Object app;
         while(appIterator.hasNext()) {
            Object next = appIterator.next();
            app = next;
            // No row is ever built for the parentaladvisor app.
            if (!Intrinsics.areEqual(((AppSummary)app).getAppId(), "com.lantavia.parentaladvisor")) {
               filtered.add(next);
            }
         }

         apps = (List)filtered;
         Collection mainApps = (Collection)(new ArrayList());
         Iterator mainIterator = apps.iterator();

         while(mainIterator.hasNext()) {
            app = mainIterator.next();
            if (this.isMainApp((AppSummary)app)) {
               mainApps.add(app);
            }
         }

         // The main count is fixed before any row is built, so the grouping choice is the same for
         // every main app in the loop.
         int mainCount = mainApps.size();
         Iterator itemIterator = apps.iterator();
         boolean groupAdded = false;
         ArrayList items = new ArrayList();

         // More than two main apps collapse into a single grouped item.
         while(itemIterator.hasNext()) {
            Object next = itemIterator.next();
            AppSummary current = (AppSummary)next;
            if (this.isMainApp(current)) {
               // The group is rebuilt for each main app met, but only its first element is read,
               // and only when grouping. Because apps is already sorted, that element is the first
               // main app in sort order, which is also the current one.
               Collection group = (Collection)(new ArrayList());
               Iterator groupIterator = apps.iterator();

               while(groupIterator.hasNext()) {
                  Object candidate = groupIterator.next();
                  if (this.isMainApp((AppSummary)candidate)) {
                     group.add(candidate);
                  }
               }

               // groupAdded stops a second grouped row. With 3 main apps, the first adds the row
               // and the other two match neither branch, so they add nothing.
               if (mainCount > 2 && !groupAdded) {
                  items.add(this.buildItem(bundle, (AppSummary)(new ArrayList(group)).get(0), context));
                  groupAdded = true;
               } else if (mainCount <= 2) {
                  items.add(this.createAppItem(current, bundle, context));
               }
            } else {
               // Every non-main app, including box, vpn and identity apps, gets its own row.
               items.add(this.createAppItem(current, bundle, context));
            }
         }

         result = items;
      }

      return (List)result;
   }

   /**
    * Maps a reason code to an error string resource. The four internal-error codes and any
    * unlisted reason share 2132018230, so this method never returns -1, unlike the name lookups.
    */
   public final int getErrorMessageRes(String reason) {
      Intrinsics.checkNotNullParameter(reason, "reason");
      int result;
      switch (reason) {
         case "ALREADY_USED":
            result = 2132018222;
            break;
         case "EXISTING_SUBSCRIPTION_BETTER":
            result = 2132018223;
            break;
         case "GEOLOCATION_LIMITATION":
            result = 2132018224;
            break;
         case "INCOMPATIBLE_PARAMETERS":
            result = 2132018225;
            break;
         case "INCOMPATIBLE_TYPE":
            result = 2132018226;
            break;
         case "INVALID":
            result = 2132018227;
            break;
         case "MALFORMED_SUBSCRIPTION_REQUEST":
         case "SUBSCRIPTION_DB_ERROR":
         case "SYSTEM_ERROR":
         case "UNEXPECTED_ERROR":
            result = 2132018230;
            break;
         case "NOT_SUITABLE_FOR_MIGRATION":
            result = 2132018228;
            break;
         case "PARAMS_OR_TYPE_DO_NOT_MATCH":
            result = 2132018229;
            break;
         case "SUBSCRIPTION_EXPIRY_LIMIT_REACHED":
            result = 2132018231;
            break;
         default:
            result = 2132018230;
      }

      return result;
   }

   /**
    * The order of tests matters. A numeric id returns the generic icon first. Then come premium
    * ids, avfree, box, vpn, parental (nccparental), soho, dataprivacy and secureidentity,
    * securepass, and id theft. Anything else gets the generic icon 2131231126 again.
    */
   public final int getIconRes(SubscriptionBundle bundle, String id) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      Intrinsics.checkNotNullParameter(id, "id");
      // For example, "42" and "-7" parse as integers and get the generic icon, while "12a" does
      // not parse and goes on to the list checks.
      if (StringsKt.toIntOrNull(id) != null) {
         return 2131231126;
      } else if (this.isPremiumId(id)) {
         return 2131231236;
      } else if (Intrinsics.areEqual(id, "com.lantavia.avfree")) {
         return 2131231137;
      } else if (this.isBoxId(id)) {
         return this.boxIconRes(id);
      } else if (this.isVpnId(id)) {
         return this.vpnIconRes(bundle);
      } else if (this.isParentalId(id)) {
         return 2131231135;
      } else if (this.isSohoId(id)) {
         // Soho ids reuse the icon that vpnIconRes gives the premium vpn.
         return 2131231142;
      } else if (!Intrinsics.areEqual(id, "com.lantavia.dataprivacy") && !Intrinsics.areEqual(id, "com.lantavia.secureidentity")) {
         if (Intrinsics.areEqual(id, "com.lantavia.securepass")) {
            return 2131231460;
         } else {
            // Id theft ids go to idTheftIconRes, which has its own generic fallback; any other id
            // gets 2131231126.
            return this.isIdTheftId(id) ? this.idTheftIconRes(id) : 2131231126;
         }
      } else {
         return 2131231127;
      }
   }

   public final List sortSubscriptions(List subscriptionsList) {
      Intrinsics.checkNotNullParameter(subscriptionsList, "subscriptionsList");
      // The innermost comparator is the primary key: license bundles come first. Within the same
      // license state, the earlier expire time (or billing date when expire is -1) comes first,
      // and any remaining ties go to the earlier activation time. sortedWith returns a new list.
      return CollectionsKt.sortedWith(subscriptionsList, (Comparator)(new PriorityComparator((Comparator)(
              new ExpiryComparator((Comparator)(new ActiveFirstComparator()))))));
   }

   static {
      // These lists are set after instance is created, because static initializers run in textual
      // order; the private constructor reads none of them.
      boxPackages = CollectionsKt.listOf(new String[]{"com.lantavia.boxse_tsmd",
              "com.lantavia.boxse", "com.lantavia.box_tsmd", "com.lantavia.box"});
      // When more than two of these apps are present, they share one grouped row in getItems. The
      // order here decides which main app supplies that row's icon, device count and slot limit.
      mainPackages = CollectionsKt.listOf(new String[]{"com.lantavia.bms",
              "com.lantavia.tsmd", "com.lantavia.tsmd.v2",
              "com.lantavia.ultimatesecurityeu.v2", "com.lantavia.ultimatesecurityplusus",
              "com.lantavia.ultimatesecurityus", "com.lantavia.ultimatesecurityplusus.v2",
              "com.lantavia.iossecurity", "com.lantavia.iosprotection",
              "com.lantavia.webmailprotection",
              "com.lantavia.cl", "com.lantavia.cl.av", "com.lantavia.cl.avplus.v2", "com.lantavia.cl.is",
              "com.lantavia.cl.ts", "com.lantavia.start_plan", "com.lantavia.avlite",
              "com.lantavia.avformac"});
      vpnPackages = (List)CollectionsKt.listOf("com.lantavia.vpn");
      securePassPackages = (List)CollectionsKt.listOf("com.lantavia.securepass");
      dataPrivacyPackages = CollectionsKt.listOf(new String[]{"com.lantavia.dataprivacy", "com.lantavia.secureidentity"});
      idTheftPackages = CollectionsKt.listOf(new String[]{"com.lantavia.idtheftstandard",
              "com.lantavia.idtheft", "com.lantavia.idtheftpremium"});
      // parentalPackages sorts before the data privacy group in sortApps, but getItems drops this
      // app before building rows.
      parentalPackages = (List)CollectionsKt.listOf("com.lantavia.parentaladvisor");
   }
}
