/*
 * Describes one product that can be bought with credit, by id, display name and the credit it
 * needs. It is Parcelable so it can travel as an Intent extra, as
 * PurchaseCreditActivity.getStartIntent does.
 */
package com.valdara.tsm.purchaseCredit;

import android.os.Parcel;
import android.os.Parcelable;

    public class CreditPurchaseableProduct implements Parcelable {

    public static final Creator<CreditPurchaseableProduct> CREATOR = new Creator<CreditPurchaseableProduct>() {
        @Override
        public CreditPurchaseableProduct createFromParcel(Parcel in) {
            return new CreditPurchaseableProduct(in);
        }

        @Override
        public CreditPurchaseableProduct[] newArray(int size) {
            return new CreditPurchaseableProduct[size];
        }
    };
    private String productId;
    private String productName;
    private int requiredCredit;

    public CreditPurchaseableProduct(String productId, String productName, int requiredCredit) {
        this.productId = productId;
        this.productName = productName;
        this.requiredCredit = requiredCredit;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRequiredCredit() {
        return requiredCredit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three values back in this exact order: id, name, then
        // credit. Changing one side without the other shifts every field.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeInt(requiredCredit);
    }

    /**
     * Mirrors writeToParcel; a null id or name written there comes back as null here.
     */
    protected CreditPurchaseableProduct(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        requiredCredit = in.readInt();
    }
}
