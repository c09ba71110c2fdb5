/*
 * Mutable pair of strings, a Youtube value and a URL, set in the constructor and changeable later
 * through the setters.
 */
package com.meltatix.peaceofmind;

public class List_Youtube {
    private String Youtube;
    private String Url;

    public List_Youtube(String youtube, String url) {

        Youtube=youtube;
        Url=url;
    }

    public String getYoutube() {
        return Youtube;
    }
    public String getUrl(){
        return Url;
    }

    public void setUrl(String url){
        Url=url;
    }
    public void setYoutube(String youtube) {
        Youtube = youtube;
    }




}
