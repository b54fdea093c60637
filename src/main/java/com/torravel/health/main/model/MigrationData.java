/*
 * Models a list of migration popup records, each with an id, target-user and frequency codes, and
 * button text, content, link, update time, brand and models strings. The nested record type moves
 * through Android parcels by writing three ints and then six strings, and reading them back in the
 * same order through its protected constructor, which its CREATOR calls. The outer type exposes
 * the list through a getter and setter and prints it in toString, where the list's own toString
 * calls each record's toString.
 */
package com.torravel.health.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MigrationData implements Parcelable {

    /**
     * Only field of the outer type; it stays null until setMigration_popups is called, and
     * toString then prints migration_popups=null.
     */
    private List<MigrationPopupsDTO> migration_popups;

    public List<MigrationPopupsDTO> getMigration_popups() {
        return migration_popups;
    }

    public void setMigration_popups(List<MigrationPopupsDTO> migration_popups) {
        this.migration_popups = migration_popups;
    }

    @Override
    public String toString() {
        return "DataDTO{" +
                "migration_popups=" + migration_popups +
                '}';
    }

    /**
     * One popup record. Its only constructor takes a Parcel and is protected, so code outside this
     * package and its subclasses gets instances through CREATOR and then changes fields with the
     * setters.
     */
    public static class MigrationPopupsDTO implements Parcelable {

        private int id;
        private int target_user;
        private int frequency;
        private String popup_button;
        private String popup_content;
        private String link_url;
        private String updated_at;
        private String brand;
        private String models;

        /**
         * Reads exactly in the order writeToParcel writes: three ints, then six strings. Changing
         * either side alone shifts every later value into the wrong field. A string written as
         * null reads back as null.
         */
        protected MigrationPopupsDTO(Parcel in) {
            id = in.readInt();
            target_user = in.readInt();
            frequency = in.readInt();
            popup_button = in.readString();
            popup_content = in.readString();
            link_url = in.readString();
            updated_at = in.readString();
            brand = in.readString();
            models = in.readString();
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTarget_user() {
            return target_user;
        }

        public void setTarget_user(int target_user) {
            this.target_user = target_user;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getPopup_button() {
            return popup_button;
        }

        public void setPopup_button(String popup_button) {
            this.popup_button = popup_button;
        }

        public String getPopup_content() {
            return popup_content;
        }

        public void setPopup_content(String popup_content) {
            this.popup_content = popup_content;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModels() {
            return models;
        }

        public void setModels(String models) {
            this.models = models;
        }

        /**
         * Each string field is wrapped in quotes so empty and null values can be told apart in
         * logs, for example brand='' for an empty string versus brand='null' for null.
         */
        @Override
        public String toString() {
            return "MigrationPopupsDTO{" +
                    "id=" + id +
                    ", target_user=" + target_user +
                    ", frequency=" + frequency +
                    ", popup_button='" + popup_button + '\'' +
                    ", popup_content='" + popup_content + '\'' +
                    ", link_url='" + link_url + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", brand='" + brand + '\'' +
                    ", models='" + models + '\'' +
                    '}';
        }

        /**
         * Returns 0 because the record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the wire format that the Parcel constructor must mirror; the flags
         * argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(target_user);
            dest.writeInt(frequency);
            dest.writeString(popup_button);
            dest.writeString(popup_content);
            dest.writeString(link_url);
            dest.writeString(updated_at);
            dest.writeString(brand);
            dest.writeString(models);
        }

        /**
         * The Parcelable contract requires this public static field, which is used to rebuild
         * records, including the elements of an unparcelled list or array.
         */
        public static final Creator<MigrationPopupsDTO> CREATOR = new Creator<MigrationPopupsDTO>() {
            @Override
            public MigrationPopupsDTO createFromParcel(Parcel in) {
                return new MigrationPopupsDTO(in);
            }

            @Override
            public MigrationPopupsDTO[] newArray(int size) {
                return new MigrationPopupsDTO[size];
            }
        };
    }


    /**
     * Returns 0 because no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    protected MigrationData(Parcel in) {
    }

    public static final Creator<MigrationData> CREATOR = new Creator<MigrationData>() {
        @Override
        public MigrationData createFromParcel(Parcel in) {
            return new MigrationData(in);
        }

        @Override
        public MigrationData[] newArray(int size) {
            return new MigrationData[size];
        }
    };
}
