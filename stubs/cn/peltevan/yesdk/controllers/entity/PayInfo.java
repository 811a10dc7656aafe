// Stand-in for the host SDK's order: what the game fills before a pay, and the result the
// plug-in sets on it.
package cn.peltevan.yesdk.controllers.entity;

import org.json.JSONObject;

public class PayInfo {
    private float productPrice;
    private String productName;
    private String productId;
    private JSONObject onlineConfig = new JSONObject();
    private String yesdkOrderId;
    private String gameOrderExtend;
    private int errorCode;
    private String errorMessage;

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public JSONObject getOnlineConfig() {
        return onlineConfig;
    }

    public void setOnlineConfig(JSONObject onlineConfig) {
        this.onlineConfig = onlineConfig;
    }

    public String getYesdkOrderId() {
        return yesdkOrderId;
    }

    public void setYesdkOrderId(String yesdkOrderId) {
        this.yesdkOrderId = yesdkOrderId;
    }

    public String getGameOrderExtend() {
        return gameOrderExtend;
    }

    public void setGameOrderExtend(String gameOrderExtend) {
        this.gameOrderExtend = gameOrderExtend;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
