/*
 * Holds one channel's fourteen JSON strings plus one mutable field. streamUrl starts as null and
 * is set once a page capture finds a stream. From then on getUrl returns it and hasStreamUrl is
 * true, which lets DetailsCat.playChannel skip a second capture.
 */
package com.lorvitro.liveapp.freeapi2.model;

/**
 * One channel of a category, with the fourteen strings of the channel JSON in their order. A
 * stream caught from the channel's page is kept, and getUrl then answers it.
 */
public class Channel {
    private final String id;
    private final String name;
    private final String image;
    private final String type;
    private final String url;
    private final String liveTime;
    private final String main;
    private final String origin;
    private final String agent;
    private final String eh1;
    private final String eh2;
    private final String cUrl;
    private final String exPlayer;
    private final String bandwidth;
    /**
     * The only field that is not final. It stays null until setStreamUrl runs.
     */
    private String streamUrl;

    public Channel(String id, String name, String image, String type, String url, String liveTime,
                   String main, String origin, String agent, String eh1, String eh2, String cUrl,
                   String exPlayer, String bandwidth) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.type = type;
        this.url = url;
        this.liveTime = liveTime;
        this.main = main;
        this.origin = origin;
        this.agent = agent;
        this.eh1 = eh1;
        this.eh2 = eh2;
        this.cUrl = cUrl;
        this.exPlayer = exPlayer;
        this.bandwidth = bandwidth;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * For example, a URLC channel's url is its page address. After a manifest address is caught
     * and set, getUrl answers the manifest, and no getter returns the page address any more.
     */
    public String getUrl() {
        return streamUrl != null ? streamUrl : url;
    }

    public String getMain() {
        return main;
    }

    public String getOrigin() {
        return origin;
    }

    public String getAgent() {
        return agent;
    }

    public String getEh1() {
        return eh1;
    }

    public String getEh2() {
        return eh2;
    }

    public String getExPlayer() {
        return exPlayer;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public boolean hasStreamUrl() {
        return streamUrl != null;
    }

    /**
     * Passing null makes getUrl answer the JSON url again and makes hasStreamUrl false.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
