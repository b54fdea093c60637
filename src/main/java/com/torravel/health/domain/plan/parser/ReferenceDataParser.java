/*
 * Converts JSON arrays of professions and coefficients into lists of Profession and Coefficient
 * objects. Each object's fields are copied by key, and the list keeps array order.
 */
package com.torravel.health.domain.plan.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.plan.Coefficient;
import com.torravel.health.domain.plan.Profession;

import java.util.ArrayList;
import java.util.List;

/**
 * Professions: [ {id, name, description, calorie, intake_discrepancy, intent} ]
 * Coefficients: [ {id, name, description, coefficient}]
 *
 */
public class ReferenceDataParser {

    public List<Profession> parseProfessions(JsonArray professionsArray) {
        List<Profession> list = new ArrayList<>();

        for (int i = 0; i < professionsArray.size(); i++) {
            // The cast needs every element to be a JSON object; any other kind of element throws
            // ClassCastException.
            JsonObject obj = (JsonObject) professionsArray.get(i);
            Profession record = new Profession();
            // All six keys are required: a missing one makes get return null and the call throws,
            // so one bad entry fails the whole list.
            record.id = obj.get("id").getAsInt();
            record.name = obj.get("name").getAsString();
            record.intent = obj.get("intent").getAsString();
            record.description = obj.get("description").getAsString();
            // calorie and intake_discrepancy are read as floats; integer JSON numbers convert as
            // well.
            record.calorie = obj.get("calorie").getAsFloat();
            record.intakeDiscrepancy = obj.get("intake_discrepancy").getAsFloat();

            list.add(record);
        }

        return list;
    }

    public List<Coefficient> parseCoefficients(JsonArray coefficientsArray) {
        List<Coefficient> list = new ArrayList<>();
        for (int i = 0; i < coefficientsArray.size(); i++) {
            JsonObject obj = (JsonObject) coefficientsArray.get(i);

            Coefficient record = new Coefficient();
            // The same rules hold here: every element must be an object that holds all four keys.
            record.id = obj.get("id").getAsInt();
            record.name = obj.get("name").getAsString();
            record.description = obj.get("description").getAsString();
            record.coefficient = obj.get("coefficient").getAsFloat();

            list.add(record);
        }
        return list;
    }
}
