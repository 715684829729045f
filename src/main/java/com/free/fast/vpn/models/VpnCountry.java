/*
 * Holds one server country: name and link start empty and imageUrl starts null. Only name and
 * selected have setters, so imageUrl and link are filled only by mapping that writes fields
 * directly, such as the Gson reads in the tests.
 */
package com.free.fast.vpn.models;

/**
 * A server country as the "countries" database node holds it. An empty one, as SharedPref returns
 * when nothing is stored, has an empty name and link and no image.
 */
public class VpnCountry {
    private String name = "";
    private String imageUrl;
    private String link = "";
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
