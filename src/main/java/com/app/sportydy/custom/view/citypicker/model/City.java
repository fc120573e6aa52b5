/*
 * Holds one picker entry. Equality and hash use only name and code, so pinyin and the local flag
 * never affect comparisons, and a located slot equals a listed city with the same name and code.
 */
package com.app.sportydy.custom.view.citypicker.model;

/**
 * A city of the city picker: name, pinyin and code; local marks the located city's slot.
 * Two cities are equal when name and code are.
 */
public class City {
    private String name;
    private String pinyin;
    private String code;
    public boolean local;

    public City() {
    }

    public City(String name, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof City)) return false;
        City city = (City) o;
        // Null-safe: two null names match, and a null never equals a non-null value.
        return (name == null ? city.name == null : name.equals(city.name))
                && (code == null ? city.code == null : code.equals(city.code));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal cities hash alike; a null name and
        // null code give 0.
        return (name == null ? 0 : name.hashCode()) * 31 + (code == null ? 0 : code.hashCode());
    }
}
