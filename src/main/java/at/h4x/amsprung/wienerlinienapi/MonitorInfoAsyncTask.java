/*
 * Fetches departure monitor data for each given RBL number on an AsyncTask background thread and
 * maps each JSON response onto the nested classes below with Gson. Each number costs one blocking
 * GET through HttpHelper.get, and results are added in the same order as the arguments. Gson fills
 * fields by matching their names to JSON keys, and Lombok generates the getters and setters, plus
 * toString for MonitorInfo.
 */
package at.h4x.amsprung.wienerlinienapi;

import at.h4x.amsprung.util.MinLog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public class MonitorInfoAsyncTask extends WienerLinienApiAsyncTask<Integer, Void, List<MonitorInfoAsyncTask.MonitorInfo>> {
    @Override
    protected List<MonitorInfo> doInBackground(Integer... rbls) {
        Gson gson = new Gson();
        List<MonitorInfo> monitorInfos = new ArrayList<>();

        for (int rbl : rbls) {
            String url = apiBase() + "/monitor/?rbl=" + rbl + "&activateTrafficInfo=stoerungkurz&activateTrafficInfo=stoerunglang&activateTrafficInfo=aufzugsinfo";
            String jsonData = HttpHelper.get(url);
            MinLog.v("%s -> %s", url, jsonData);
            // When HttpHelper.get returned null, Gson returns null for it, so the list can hold
            // null entries at the matching positions.
            MonitorInfo monitorInfo = gson.fromJson(jsonData, MonitorInfo.class);
            monitorInfos.add(monitorInfo);
        }

        return monitorInfos;
    }

    @Getter
    @Setter
    @ToString
    public static class MonitorInfo {
        Data data;
    }

    @Getter
    @Setter
    public static class Data {
        List<Monitor> monitors;
    }

    @Getter
    @Setter
    public static class Monitor {
        List<Line> lines;
    }

    @Getter
    @Setter
    public static class Line {
        String name;
        String towards;
        Departures departures;
        String type;
    }

    @Getter
    @Setter
    public static class Departures {
        List<Departure> departure;
    }

    @Getter
    @Setter
    public static class Departure {
        DepartureTime departureTime;
    }

    @Getter
    @Setter
    public static class DepartureTime {
        /**
         * A primitive, so countdown stays 0 when the key is absent.
         */
        int countdown;
    }

    @Getter
    @Setter
    public static class LocationStop {
        String type;
        LocationStopProperties properties;
        Geometry geometry;
    }

    @Getter
    @Setter
    public static class LocationStopProperties {
        String name;
        String title;
        String coordName;
        String type;
        Attributes attributes;
    }

    @Getter
    @Setter
    public static class Attributes {
        /**
         * Boxed Integer, so a missing rbl stays null rather than becoming 0.
         */
        Integer rbl;
    }

    @Getter
    @Setter
    public static class Geometry {
        String type;
        List<Double> coordinates;
    }

    @Getter
    @Setter
    public static class Message {
        String value;
        Integer messageCode;
        String serverTime;
    }
}
