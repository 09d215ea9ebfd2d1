/*
 * The connection settings for the message queue: the virtual host, the login, the SSL passwords
 * and the server list. Fastjson fills them through the setters from the object under key "r" of
 * the login payload. Nothing else is stored here.
 */
package com.dranolix.android.api.timecube.meta;

/**
 * Message-queue settings returned by login (key "r").
 */
public class ZKRabbitmq {
    /**
     * Virtual host to open on the broker.
     */
    private String vhost;
    /**
     * User name for the broker login.
     */
    private String rabbitmqLoginName;
    /**
     * Password for the broker login, paired with rabbitmqLoginName.
     */
    private String rabbitmqLoginPassword;
    /**
     * Password of the SSL certificate used for the connection.
     */
    private String sslCertPassword;
    /**
     * Password of the SSL key store.
     */
    private String sslStorePassword;
    /**
     * All broker addresses in one string, not split here.
     */
    private String serverUrlList;

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getRabbitmqLoginName() {
        return rabbitmqLoginName;
    }

    public void setRabbitmqLoginName(String rabbitmqLoginName) {
        this.rabbitmqLoginName = rabbitmqLoginName;
    }

    public String getRabbitmqLoginPassword() {
        return rabbitmqLoginPassword;
    }

    public void setRabbitmqLoginPassword(String rabbitmqLoginPassword) {
        this.rabbitmqLoginPassword = rabbitmqLoginPassword;
    }

    public String getSslCertPassword() {
        return sslCertPassword;
    }

    public void setSslCertPassword(String sslCertPassword) {
        this.sslCertPassword = sslCertPassword;
    }

    public String getSslStorePassword() {
        return sslStorePassword;
    }

    public void setSslStorePassword(String sslStorePassword) {
        this.sslStorePassword = sslStorePassword;
    }

    public String getServerUrlList() {
        return serverUrlList;
    }

    public void setServerUrlList(String serverUrlList) {
        this.serverUrlList = serverUrlList;
    }
}
