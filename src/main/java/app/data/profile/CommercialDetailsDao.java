package app.data.profile;

/** DAO of the commercial_details table; the database registers its converters under this type. */
public interface CommercialDetailsDao {
}
