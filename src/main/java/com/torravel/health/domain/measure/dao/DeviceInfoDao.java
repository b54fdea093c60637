/*
 * Persists DeviceInfo objects in a forty-column SQLite table through greenDAO's AbstractDao; each
 * field is a Long, String or Integer stored as INTEGER or TEXT with no conversion. createTable and
 * dropTable manage the schema, bindValues copies an entity into an insert or update statement, and
 * the two readEntity methods build a new object or refill an existing one from a cursor row. The
 * Properties ordinals, the CREATE TABLE column list, the bind positions and the cursor offsets all
 * use one order, id first and LOGO_LINK last. A column added, removed or moved must change in all
 * four places and in the DeviceInfo constructor's parameter order.
 */
package com.torravel.health.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.measure.DeviceInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** DAO for table "DEVICE_INFO": one column per field of DeviceInfo, the key in _id. */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out in their
     * SQL instead of using this constant, so renaming means editing all three.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Ordinal N is cursor offset N and bind position N+1; for example, Weight has ordinal 19, is
     * bound at position 20 and is read from offset+19. Query code can name columns through these
     * constants instead of hard-coded strings.
     */
    public static class Properties {
        /**
         * The only property marked as primary key, mapped to _id; the other thirty-nine pass
         * false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScaleName = new Property(1, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(2, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property Brand = new Property(6, String.class, "brand", false, "BRAND");
        public final static Property CompanyIntroduce = new Property(7, String.class, "companyIntroduce", false, "COMPANY_INTRODUCE");
        public final static Property CompanyAddress = new Property(8, String.class, "companyAddress", false, "COMPANY_ADDRESS");
        public final static Property CompanyContact = new Property(9, String.class, "companyContact", false, "COMPANY_CONTACT");
        public final static Property BrandUrl = new Property(10, String.class, "brandUrl", false, "BRAND_URL");
        /**
         * Ordinals 11 to 13 are the first Integer properties. From here on the types switch
         * between String and Integer, and each Integer must be bound with bindLong and read with
         * getInt.
         */
        public final static Property DecoderType = new Property(11, Integer.class, "decoderType", false, "DECODER_TYPE");
        public final static Property ScaleType = new Property(12, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property Method = new Property(13, Integer.class, "method", false, "METHOD");
        /**
         * ShowName, ordinal 14, is a String placed between Integer columns, so its bind at
         * position 15 uses bindString and its read at offset+14 uses getString.
         */
        public final static Property ShowName = new Property(14, String.class, "showName", false, "SHOW_NAME");
        public final static Property ReportType = new Property(15, Integer.class, "reportType", false, "REPORT_TYPE");
        public final static Property SaleFlag = new Property(16, Integer.class, "saleFlag", false, "SALE_FLAG");
        public final static Property Bodyshape = new Property(17, Integer.class, "bodyshape", false, "BODYSHAPE");
        public final static Property Ffm = new Property(18, Integer.class, "ffm", false, "FFM");
        /**
         * Weight is an Integer like its neighbours, so the stored value is always a whole number.
         */
        public final static Property Weight = new Property(19, Integer.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(20, Integer.class, "bmi", false, "BMI");
        public final static Property Bodyfat = new Property(21, Integer.class, "bodyfat", false, "BODYFAT");
        public final static Property Subfat = new Property(22, Integer.class, "subfat", false, "SUBFAT");
        public final static Property Visfat = new Property(23, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(24, Integer.class, "water", false, "WATER");
        public final static Property Muscle = new Property(25, Integer.class, "muscle", false, "MUSCLE");
        public final static Property Bone = new Property(26, Integer.class, "bone", false, "BONE");
        public final static Property SkeletalMuscle = new Property(27, Integer.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property Protein = new Property(28, Integer.class, "protein", false, "PROTEIN");
        public final static Property Bmr = new Property(29, Integer.class, "bmr", false, "BMR");
        public final static Property Bodyage = new Property(30, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property Whr = new Property(31, Integer.class, "whr", false, "WHR");
        public final static Property Fatty = new Property(32, Integer.class, "fatty", false, "FATTY");
        public final static Property DeviceType = new Property(33, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property ScaleFlag = new Property(34, Integer.class, "scaleFlag", false, "SCALE_FLAG");
        /**
         * Ordinals 35 and 36 are Strings, following a run of twenty Integers at ordinals 15 to 34.
         */
        public final static Property CustomField = new Property(35, String.class, "customField", false, "CUSTOM_FIELD");
        /**
         * Update_at is a String property stored as TEXT, so SQL ordering or comparison on
         * UPDATE_AT works on the text, not on a numeric time.
         */
        public final static Property Update_at = new Property(36, String.class, "update_at", false, "UPDATE_AT");
        /**
         * App_id keeps the underscore of its property name in its getter and setter, like
         * Update_at, Product_category and Logo_link, and its column name is that name upper-cased.
         */
        public final static Property App_id = new Property(37, Integer.class, "app_id", false, "APP_ID");
        public final static Property Product_category = new Property(38, Integer.class, "product_category", false, "PRODUCT_CATEGORY");
        /**
         * The last ordinal is 39, so bindValues ends at position 40 and readEntity reads up to
         * offset+39.
         */
        public final static Property Logo_link = new Property(39, String.class, "logo_link", false, "LOGO_LINK");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether running this against a database that already has the table
        // is a no-op or an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite supplies the key when none is bound
        // and does not hand out the keys of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SCALE_NAME\" TEXT," +
                "\"INTERNAL_MODEL\" TEXT," +
                "\"LOGO\" TEXT," +
                "\"ICON\" TEXT," +
                "\"COMPANY\" TEXT," +
                "\"BRAND\" TEXT," +
                "\"COMPANY_INTRODUCE\" TEXT," +
                "\"COMPANY_ADDRESS\" TEXT," +
                "\"COMPANY_CONTACT\" TEXT," +
                "\"BRAND_URL\" TEXT," +
                "\"DECODER_TYPE\" INTEGER," +
                "\"SCALE_TYPE\" INTEGER," +
                "\"METHOD\" INTEGER," +
                "\"SHOW_NAME\" TEXT," +
                "\"REPORT_TYPE\" INTEGER," +
                "\"SALE_FLAG\" INTEGER," +
                "\"BODYSHAPE\" INTEGER," +
                "\"FFM\" INTEGER," +
                "\"WEIGHT\" INTEGER," +
                "\"BMI\" INTEGER," +
                "\"BODYFAT\" INTEGER," +
                "\"SUBFAT\" INTEGER," +
                "\"VISFAT\" INTEGER," +
                "\"WATER\" INTEGER," +
                "\"MUSCLE\" INTEGER," +
                "\"BONE\" INTEGER," +
                "\"SKELETAL_MUSCLE\" INTEGER," +
                "\"PROTEIN\" INTEGER," +
                "\"BMR\" INTEGER," +
                "\"BODYAGE\" INTEGER," +
                "\"WHR\" INTEGER," +
                "\"FATTY\" INTEGER," +
                "\"DEVICE_TYPE\" INTEGER," +
                "\"SCALE_FLAG\" INTEGER," +
                "\"CUSTOM_FIELD\" TEXT," +
                "\"UPDATE_AT\" TEXT," +
                "\"APP_ID\" INTEGER," +
                "\"PRODUCT_CATEGORY\" INTEGER," +
                "\"LOGO_LINK\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes every stored DeviceInfo row along with the table. With ifExists false,
        // SQLite raises an error if the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL instead of values left on the statement by an earlier entity.
        stmt.clearBindings();
        {
            Long v = entity.getId();
            // A null id leaves position 1 NULL and lets SQLite choose the key, which
            // updateKeyAfterInsert then copies back; an id that is set is written as given.
            if (v != null) {
                stmt.bindLong(1, v);
            }
        }
        {
            String v = entity.getScaleName();
            if (v != null) {
                // Positions 2 to 11 take the ten String fields from scaleName to brandUrl, all
                // with bindString.
                stmt.bindString(2, v);
            }
        }
        {
            String v = entity.getInternalModel();
            if (v != null) {
                stmt.bindString(3, v);
            }
        }
        {
            String v = entity.getLogo();
            if (v != null) {
                stmt.bindString(4, v);
            }
        }
        {
            String v = entity.getIcon();
            if (v != null) {
                stmt.bindString(5, v);
            }
        }
        {
            String v = entity.getCompany();
            if (v != null) {
                stmt.bindString(6, v);
            }
        }
        {
            String v = entity.getBrand();
            if (v != null) {
                stmt.bindString(7, v);
            }
        }
        {
            String v = entity.getCompanyIntroduce();
            if (v != null) {
                stmt.bindString(8, v);
            }
        }
        {
            String v = entity.getCompanyAddress();
            if (v != null) {
                stmt.bindString(9, v);
            }
        }
        {
            String v = entity.getCompanyContact();
            if (v != null) {
                stmt.bindString(10, v);
            }
        }
        {
            String v = entity.getBrandUrl();
            if (v != null) {
                stmt.bindString(11, v);
            }
        }
        {
            Integer v = entity.getDecoderType();
            if (v != null) {
                // Integer values are widened to long for bindLong, and every int converts exactly.
                // Position 12 is decoderType, ordinal 11.
                stmt.bindLong(12, v);
            }
        }
        {
            Integer v = entity.getScaleType();
            if (v != null) {
                stmt.bindLong(13, v);
            }
        }
        {
            Integer v = entity.getMethod();
            if (v != null) {
                stmt.bindLong(14, v);
            }
        }
        {
            String v = entity.getShowName();
            if (v != null) {
                stmt.bindString(15, v);
            }
        }
        {
            Integer v = entity.getReportType();
            if (v != null) {
                // Positions 16 to 35 form an unbroken run of twenty Integer fields, reportType
                // through scaleFlag, each bound the same way.
                stmt.bindLong(16, v);
            }
        }
        {
            Integer v = entity.getSaleFlag();
            if (v != null) {
                stmt.bindLong(17, v);
            }
        }
        {
            Integer v = entity.getBodyshape();
            if (v != null) {
                stmt.bindLong(18, v);
            }
        }
        {
            Integer v = entity.getFfm();
            if (v != null) {
                stmt.bindLong(19, v);
            }
        }
        {
            Integer v = entity.getWeight();
            if (v != null) {
                // A null weight stays NULL in the row and readEntity turns it back into null, not
                // 0. For example, an entity with weight 65 binds 65 at position 20 and reads back
                // 65 from offset+19.
                stmt.bindLong(20, v);
            }
        }
        {
            Integer v = entity.getBmi();
            if (v != null) {
                stmt.bindLong(21, v);
            }
        }
        {
            Integer v = entity.getBodyfat();
            if (v != null) {
                stmt.bindLong(22, v);
            }
        }
        {
            Integer v = entity.getSubfat();
            if (v != null) {
                stmt.bindLong(23, v);
            }
        }
        {
            Integer v = entity.getVisfat();
            if (v != null) {
                stmt.bindLong(24, v);
            }
        }
        {
            Integer v = entity.getWater();
            if (v != null) {
                stmt.bindLong(25, v);
            }
        }
        {
            Integer v = entity.getMuscle();
            if (v != null) {
                stmt.bindLong(26, v);
            }
        }
        {
            Integer v = entity.getBone();
            if (v != null) {
                stmt.bindLong(27, v);
            }
        }
        {
            Integer v = entity.getSkeletalMuscle();
            if (v != null) {
                stmt.bindLong(28, v);
            }
        }
        {
            Integer v = entity.getProtein();
            if (v != null) {
                stmt.bindLong(29, v);
            }
        }
        {
            Integer v = entity.getBmr();
            if (v != null) {
                stmt.bindLong(30, v);
            }
        }
        {
            Integer v = entity.getBodyage();
            if (v != null) {
                stmt.bindLong(31, v);
            }
        }
        {
            Integer v = entity.getWhr();
            if (v != null) {
                stmt.bindLong(32, v);
            }
        }
        {
            Integer v = entity.getFatty();
            if (v != null) {
                stmt.bindLong(33, v);
            }
        }
        {
            Integer v = entity.getDeviceType();
            if (v != null) {
                stmt.bindLong(34, v);
            }
        }
        {
            Integer v = entity.getScaleFlag();
            if (v != null) {
                // This is the end of the Integer run: position 35 is ordinal 34, the SCALE_FLAG
                // column.
                stmt.bindLong(35, v);
            }
        }
        {
            String v = entity.getCustomField();
            if (v != null) {
                // CUSTOM_FIELD and UPDATE_AT, at positions 36 and 37, go back to bindString
                // because both are TEXT.
                stmt.bindString(36, v);
            }
        }
        {
            String v = entity.getUpdate_at();
            if (v != null) {
                stmt.bindString(37, v);
            }
        }
        {
            Integer v = entity.getApp_id();
            if (v != null) {
                // app_id and product_category, at positions 38 and 39, are Integers again and use
                // bindLong.
                stmt.bindLong(38, v);
            }
        }
        {
            Integer v = entity.getProduct_category();
            if (v != null) {
                stmt.bindLong(39, v);
            }
        }
        {
            String v = entity.getLogo_link();
            if (v != null) {
                // Position 40 is the final parameter. A forty-first field would also need a column
                // in createTable, a Property with ordinal 40 and a new argument or setter call in
                // both readEntity methods.
                stmt.bindString(40, v);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the given offset without building an entity, and null when that
        // column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offset+0 through offset+39, and must line up with
        // the DeviceInfo constructor's parameters. Swapping two neighbours of the same type would
        // still compile but would put values into the wrong fields. offset lets the entity's
        // columns start part-way into a wider cursor row.
        return new DeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22),
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23),
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30),
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34),
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
                cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37),
                cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38),
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Sets every field on an existing instance from the same offsets the constructor path
        // uses. Fields whose columns are NULL become null instead of keeping the values the object
        // held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScaleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInternalModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompanyIntroduce(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompanyAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompanyContact(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBrandUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The isNull check comes first because getInt returns a plain int and cannot report NULL
        // itself.
        entity.setDecoderType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setScaleType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMethod(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Offset 14 is read as text again, matching the bindString at position 15.
        entity.setShowName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReportType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSaleFlag(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBodyshape(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        // Each setter receives either null or a boxed Integer, so DeviceInfo has to accept null
        // for these fields.
        entity.setFfm(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWeight(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setBmi(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setBodyfat(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setSubfat(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setVisfat(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setWater(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setMuscle(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBone(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSkeletalMuscle(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setProtein(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setBmr(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setBodyage(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setWhr(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setFatty(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setDeviceType(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setScaleFlag(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        // Offsets 35 and 36 are read with getString to match the TEXT columns CUSTOM_FIELD and
        // UPDATE_AT.
        entity.setCustomField(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setUpdate_at(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setApp_id(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setProduct_category(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        // Offset 39 is the last column this method reads; any cursor columns after it are left
        // untouched.
        entity.setLogo_link(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
    }

    @Override
    protected Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so after an entity with a null id is inserted, getId
        // returns the new key; for example, 12 is set here and also returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity gives null instead of throwing, and an entity that has not been inserted,
        // whose id is null, also gives null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because DeviceInfo has the setters that updateKeyAfterInsert and the in-place
        // readEntity write through.
        return true;
    }
}
