/*
 * Read-only holder for one data package, with volume, validity, price, operator and id fields set
 * once in the constructor and exposed through getters.
 */
package com.zenvodor.internetpackage.model;

public class PackageItem {

    private int volume;
    private int validity;
    private int price;
    private int operatorId;
    private String packageName;
    private int packageId;
    private String description;

    /**
     * Stores its arguments as given with no checks; packageId comes after packageName in the
     * argument order, not beside operatorId.
     */
    public PackageItem(int volume, int validity, int price, int operatorId, String packageName, int packageId, String description) {
        this.volume = volume;
        this.validity = validity;
        this.price = price;
        this.operatorId = operatorId;
        this.packageName = packageName;
        this.packageId=packageId;
        this.description=description;
    }

    /**
     * The results screen passes this id on to the details screen, turning it into a string first.
     */
    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPrice() {
        return price;
    }

    public int getValidity() {
        return validity;
    }

    public int getVolume() {
        return volume;
    }

    public int getOperatorId() {
        return operatorId;
    }
}
