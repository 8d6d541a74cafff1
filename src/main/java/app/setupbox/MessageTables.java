/*
 * Turns pairs of Android string resource ids into sorted maps from one localized string to
 * another, with one builder per topic, each choosing a fixed set of pairs from boolean flags.
 * Every builder follows the same path: it makes an empty TreeMap, resolves each id through
 * Context.getString in the current locale, puts the key and value, and returns the map. Nothing is
 * kept between calls, so each call returns a new map the caller owns. The map's iteration order
 * comes from the resolved key text, not from the order of the put calls. Several key ids recur
 * across builders with different value ids, so the same heading can carry a different text in each
 * topic.
 */
package app.setupbox;

import android.content.Context;

import java.util.TreeMap;

/**
 * Builds tables of localized names mapped to their descriptions, picked by the given flags.
 */
class MessageTables {
    
    /**
     * Chooses one of four fixed sets from the two flags: isSetupComplete picks the outer branch
     * and hasCamera the inner one. That gives 14 pairs when hasCamera is true and 5 when it is
     * false, before any merging of equal keys. context must not be null, since every put
     * dereferences it. An id with no matching resource makes getString throw
     * Resources.NotFoundException, so the caller never receives a partly filled map.
     */
    static TreeMap<String, String> buildFlagMessages(Context context, boolean hasCamera, boolean isSetupComplete){
        // TreeMap orders entries by String.compareTo on the resolved keys, which compares UTF-16
        // code units, so uppercase sorts before lowercase and the order is not a locale collation;
        // a HashMap here would give no stable order and a LinkedHashMap would keep the put order
        // instead.
        TreeMap<String,String> messages = new TreeMap<>();
        if (isSetupComplete) {
            if (hasCamera) {
                // Java evaluates the key argument before the value; if two key ids resolve to the
                // same text in the active locale, the later put replaces the earlier value and the
                // map ends up with fewer entries than put calls.
                messages.put(context.getString(2132019595), context.getString(2132019596));
                messages.put(context.getString(2132019599), context.getString(2132019600));
                messages.put(context.getString(2132019619), context.getString(2132019620));
                messages.put(context.getString(2132019613), context.getString(2132019614));
                messages.put(context.getString(2132019597), context.getString(2132019598));
                messages.put(context.getString(2132019601), context.getString(2132019602));
                messages.put(context.getString(2132019611), context.getString(2132019612));
                messages.put(context.getString(2132019593), context.getString(2132019594));
                messages.put(context.getString(2132019617), context.getString(2132019618));
                messages.put(context.getString(2132019615), context.getString(2132019616));
                messages.put(context.getString(2132019607), context.getString(2132019608));
                messages.put(context.getString(2132019605), context.getString(2132019606));
                messages.put(context.getString(2132019603), context.getString(2132019604));
                messages.put(context.getString(2132019609), context.getString(2132019610));
            } else {
                // These five key ids are the same ones used in the no-camera branch for an
                // incomplete setup, each paired with a different value id, so both states list the
                // same headings with different texts; key 2132019707, for example, maps to
                // 2132019708 here and to 2132019709 below.
                messages.put(context.getString(2132019707), context.getString(2132019708));
                messages.put(context.getString(2132019721), context.getString(2132019722));
                messages.put(context.getString(2132019691), context.getString(2132019692));
                messages.put(context.getString(2132019698), context.getString(2132019699));
                messages.put(context.getString(2132019695), context.getString(2132019696));
            }
        } else {
            if (hasCamera) {
                // These fourteen pairs match the camera branch of buildPowerMessages id for id, so
                // editing one list without the other makes the two tables differ.
                messages.put(context.getString(2132019643), context.getString(2132019644));
                messages.put(context.getString(2132019649), context.getString(2132019650));
                messages.put(context.getString(2132019625), context.getString(2132019626));
                messages.put(context.getString(2132019647), context.getString(2132019648));
                messages.put(context.getString(2132019627), context.getString(2132019628));
                messages.put(context.getString(2132019651), context.getString(2132019652));
                messages.put(context.getString(2132019637), context.getString(2132019638));
                messages.put(context.getString(2132019639), context.getString(2132019640));
                messages.put(context.getString(2132019641), context.getString(2132019642));
                messages.put(context.getString(2132019631), context.getString(2132019632));
                messages.put(context.getString(2132019635), context.getString(2132019636));
                messages.put(context.getString(2132019645), context.getString(2132019646));
                messages.put(context.getString(2132019633), context.getString(2132019634));
                messages.put(context.getString(2132019629), context.getString(2132019630));
            } else {
                // Same keys as the completed-setup no-camera branch, each with its alternate value
                // id.
                messages.put(context.getString(2132019707), context.getString(2132019709));
                messages.put(context.getString(2132019721), context.getString(2132019723));
                messages.put(context.getString(2132019691), context.getString(2132019693));
                messages.put(context.getString(2132019698), context.getString(2132019700));
                messages.put(context.getString(2132019695), context.getString(2132019697));
            }
        }
        // The map is returned mutable; a caller that edits it changes only its own copy, because
        // each call builds a fresh one.
        return messages;
    }
    
    /**
     * Adds 13 pairs when hasCamera is true and 3 otherwise. The camera key ids are the same
     * headings that buildWifiMessages, buildInternetMessages and buildErrorMessages use, but every
     * builder pairs them with its own value ids, so one heading resolves to a different
     * description per table.
     */
    static TreeMap<String, String> buildRouterMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019688), context.getString(2132018520));
            messages.put(context.getString(2132019715), context.getString(2132018553));
            messages.put(context.getString(2132019580), context.getString(2132018488));
            messages.put(context.getString(2132019714), context.getString(2132018549));
            messages.put(context.getString(2132019581), context.getString(2132018492));
            messages.put(context.getString(2132019716), context.getString(2132018557));
            messages.put(context.getString(2132019686), context.getString(2132018508));
            messages.put(context.getString(2132019687), context.getString(2132018512));
            messages.put(context.getString(2132019672), context.getString(2132018524));
            messages.put(context.getString(2132019680), context.getString(2132018532));
            messages.put(context.getString(2132019710), context.getString(2132018536));
            messages.put(context.getString(2132019673), context.getString(2132018528));
            messages.put(context.getString(2132019586), context.getString(2132018516));
        } else {
            // None of these three key ids appears in the camera branch, so the two results share
            // no keys.
            messages.put(context.getString(2132019705), context.getString(2132018545));
            messages.put(context.getString(2132019579), context.getString(2132018486));
            messages.put(context.getString(2132019719), context.getString(2132018506));
        }
        
        return messages;
    }
    
    /**
     * Follows buildRouterMessages, but the camera branch holds 14 pairs: the same 13 key ids plus
     * 2132019681, each with its own value id. The no-camera branch has 4 pairs.
     */
    static TreeMap<String, String> buildWifiMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019688), context.getString(2132018519));
            messages.put(context.getString(2132019715), context.getString(2132018552));
            messages.put(context.getString(2132019580), context.getString(2132018487));
            messages.put(context.getString(2132019714), context.getString(2132018548));
            messages.put(context.getString(2132019581), context.getString(2132018491));
            messages.put(context.getString(2132019716), context.getString(2132018556));
            // This key is absent from the router and error tables; only this table and
            // buildInternetMessages list it.
            messages.put(context.getString(2132019681), context.getString(2132018503));
            messages.put(context.getString(2132019686), context.getString(2132018507));
            messages.put(context.getString(2132019687), context.getString(2132018511));
            messages.put(context.getString(2132019672), context.getString(2132018523));
            messages.put(context.getString(2132019680), context.getString(2132018531));
            messages.put(context.getString(2132019710), context.getString(2132018535));
            messages.put(context.getString(2132019673), context.getString(2132018527));
            messages.put(context.getString(2132019586), context.getString(2132018515));
        } else {
            // Four pairs whose key ids differ from those in the no-camera list of
            // buildRouterMessages.
            messages.put(context.getString(2132019711), context.getString(2132018546));
            messages.put(context.getString(2132019718), context.getString(2132018560));
            messages.put(context.getString(2132019584), context.getString(2132018495));
            messages.put(context.getString(2132019658), context.getString(2132018501));
        }
        
        return messages;
    }
    
    /**
     * Uses the same 14 camera key ids as buildWifiMessages, each with its own value id, so with a
     * camera both maps have the same keys in the same sorted order; without a camera it adds five
     * pairs of its own.
     */
    static TreeMap<String, String> buildInternetMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019688), context.getString(2132018521));
            messages.put(context.getString(2132019715), context.getString(2132018554));
            messages.put(context.getString(2132019580), context.getString(2132018489));
            messages.put(context.getString(2132019714), context.getString(2132018550));
            messages.put(context.getString(2132019581), context.getString(2132018493));
            messages.put(context.getString(2132019716), context.getString(2132018558));
            messages.put(context.getString(2132019681), context.getString(2132018504));
            messages.put(context.getString(2132019686), context.getString(2132018509));
            messages.put(context.getString(2132019687), context.getString(2132018513));
            messages.put(context.getString(2132019672), context.getString(2132018525));
            messages.put(context.getString(2132019680), context.getString(2132018533));
            messages.put(context.getString(2132019710), context.getString(2132018537));
            messages.put(context.getString(2132019673), context.getString(2132018529));
            messages.put(context.getString(2132019586), context.getString(2132018517));
        } else {
            messages.put(context.getString(2132019675), context.getString(2132018502));
            messages.put(context.getString(2132019587), context.getString(2132018498));
            messages.put(context.getString(2132019682), context.getString(2132018505));
            messages.put(context.getString(2132019585), context.getString(2132018496));
            messages.put(context.getString(2132019701), context.getString(2132018543));
        }
        
        return messages;
    }
    
    /**
     * Adds 15 pairs with a camera and 3 without. Most camera keys here occur in no other builder;
     * only 2132019715, 2132019714, 2132019686 and 2132019687 recur from the router-style tables,
     * each paired with a different value id.
     */
    static TreeMap<String, String> buildConnectionMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019659), context.getString(2132019547));
            messages.put(context.getString(2132019660), context.getString(2132019548));
            messages.put(context.getString(2132019676), context.getString(2132019561));
            messages.put(context.getString(2132019674), context.getString(2132019560));
            messages.put(context.getString(2132019685), context.getString(2132019565));
            messages.put(context.getString(2132019684), context.getString(2132019564));
            messages.put(context.getString(2132019725), context.getString(2132019578));
            messages.put(context.getString(2132019724), context.getString(2132019577));
            messages.put(context.getString(2132019583), context.getString(2132019532));
            messages.put(context.getString(2132019582), context.getString(2132019531));
            messages.put(context.getString(2132019683), context.getString(2132019563));
            // From here the keys are shared with buildRouterMessages and related builders, so
            // their position in the sorted map follows the same text order as in those tables.
            messages.put(context.getString(2132019715), context.getString(2132019574));
            messages.put(context.getString(2132019714), context.getString(2132019573));
            messages.put(context.getString(2132019686), context.getString(2132019566));
            messages.put(context.getString(2132019687), context.getString(2132019567));
        } else {
            messages.put(context.getString(2132019702), context.getString(2132019571));
            messages.put(context.getString(2132019689), context.getString(2132019568));
            messages.put(context.getString(2132019677), context.getString(2132019562));
        }
        
        return messages;
    }
    
    /**
     * With a camera it adds exactly the pairs of buildFlagMessages for hasCamera true and
     * isSetupComplete false; without a camera it adds four pairs used nowhere else.
     */
    static TreeMap<String, String> buildPowerMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019643), context.getString(2132019644));
            messages.put(context.getString(2132019649), context.getString(2132019650));
            messages.put(context.getString(2132019625), context.getString(2132019626));
            messages.put(context.getString(2132019647), context.getString(2132019648));
            messages.put(context.getString(2132019627), context.getString(2132019628));
            messages.put(context.getString(2132019651), context.getString(2132019652));
            messages.put(context.getString(2132019637), context.getString(2132019638));
            messages.put(context.getString(2132019639), context.getString(2132019640));
            messages.put(context.getString(2132019641), context.getString(2132019642));
            messages.put(context.getString(2132019631), context.getString(2132019632));
            messages.put(context.getString(2132019635), context.getString(2132019636));
            messages.put(context.getString(2132019645), context.getString(2132019646));
            messages.put(context.getString(2132019633), context.getString(2132019634));
            messages.put(context.getString(2132019629), context.getString(2132019630));
        } else {
            messages.put(context.getString(2132019726), context.getString(2132019727));
            messages.put(context.getString(2132019678), context.getString(2132019679));
            messages.put(context.getString(2132019703), context.getString(2132019704));
            messages.put(context.getString(2132019712), context.getString(2132019713));
        }
        
        return messages;
    }
    
    /**
     * Uses the same 13 camera key ids as buildRouterMessages, each with its own value id, so with
     * a camera the two maps share keys and order and differ only in values. Without a camera it
     * adds five pairs.
     */
    static TreeMap<String, String> buildErrorMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019688), context.getString(2132018522));
            messages.put(context.getString(2132019715), context.getString(2132018555));
            messages.put(context.getString(2132019580), context.getString(2132018490));
            messages.put(context.getString(2132019714), context.getString(2132018551));
            messages.put(context.getString(2132019581), context.getString(2132018494));
            messages.put(context.getString(2132019716), context.getString(2132018559));
            messages.put(context.getString(2132019686), context.getString(2132018510));
            messages.put(context.getString(2132019687), context.getString(2132018514));
            messages.put(context.getString(2132019672), context.getString(2132018526));
            messages.put(context.getString(2132019680), context.getString(2132018534));
            messages.put(context.getString(2132019710), context.getString(2132018538));
            messages.put(context.getString(2132019673), context.getString(2132018530));
            messages.put(context.getString(2132019586), context.getString(2132018518));
        } else {
            messages.put(context.getString(2132019694), context.getString(2132019570));
            messages.put(context.getString(2132019717), context.getString(2132019575));
            messages.put(context.getString(2132019706), context.getString(2132019572));
            messages.put(context.getString(2132019690), context.getString(2132019569));
            messages.put(context.getString(2132019720), context.getString(2132019576));
        }
        
        return messages;
    }
    
    /**
     * Adds 14 pairs with a camera and 11 without, and none of these key ids appears in any other
     * builder.
     */
    static TreeMap<String, String> buildConfigMessages(Context context, boolean hasCamera) {
        TreeMap<String,String> messages = new TreeMap<>();
        if (hasCamera) {
            messages.put(context.getString(2132019624), context.getString(2132019541));
            messages.put(context.getString(2132019656), context.getString(2132019545));
            messages.put(context.getString(2132019588), context.getString(2132019533));
            messages.put(context.getString(2132019655), context.getString(2132019544));
            messages.put(context.getString(2132019589), context.getString(2132019534));
            messages.put(context.getString(2132019657), context.getString(2132019546));
            messages.put(context.getString(2132019622), context.getString(2132019539));
            messages.put(context.getString(2132019653), context.getString(2132019542));
            messages.put(context.getString(2132019623), context.getString(2132019540));
            messages.put(context.getString(2132019591), context.getString(2132019536));
            messages.put(context.getString(2132019621), context.getString(2132019538));
            messages.put(context.getString(2132019654), context.getString(2132019543));
            messages.put(context.getString(2132019592), context.getString(2132019537));
            messages.put(context.getString(2132019590), context.getString(2132019535));
        } else {
            // These eleven key ids do not overlap the camera list, so the two results share no
            // entries.
            messages.put(context.getString(2132019662), context.getString(2132019550));
            messages.put(context.getString(2132019661), context.getString(2132019549));
            messages.put(context.getString(2132019668), context.getString(2132019556));
            messages.put(context.getString(2132019669), context.getString(2132019557));
            messages.put(context.getString(2132019666), context.getString(2132019554));
            messages.put(context.getString(2132019667), context.getString(2132019555));
            messages.put(context.getString(2132019664), context.getString(2132019552));
            messages.put(context.getString(2132019663), context.getString(2132019551));
            messages.put(context.getString(2132019665), context.getString(2132019553));
            messages.put(context.getString(2132019671), context.getString(2132019559));
            messages.put(context.getString(2132019670), context.getString(2132019558));
        }
        
        return messages;
    }
}
