package app.data.profile;

/** DAO of the subscription_bundle table; the database registers its converters under this type. */
public interface SubscriptionBundleDao {
}
