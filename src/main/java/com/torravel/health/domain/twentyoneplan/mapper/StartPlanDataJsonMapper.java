/*
 * Parses two arrays into project and profession objects. Each method creates one object per
 * element, in array order, and reads a fixed set of keys with no optional fields.
 */
package com.torravel.health.domain.twentyoneplan.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.twentyoneplan.StartPlanProfession;
import com.torravel.health.domain.twentyoneplan.StartPlanProject;

import java.util.ArrayList;
import java.util.List;

public class StartPlanDataJsonMapper {

    public List<StartPlanProject> transformProjectList(JsonArray jsonArray){
        List<StartPlanProject> startPlanProjects=new ArrayList<>();
        for(int i=0;i<jsonArray.size();i++){
            // The cast throws if an element is not an object, and any missing key makes get return
            // null and throws.
            JsonObject jo=(JsonObject)jsonArray.get(i);
            StartPlanProject startPlanProject=new StartPlanProject();
            startPlanProject.id=jo.get("id").getAsInt();
            startPlanProject.name=jo.get("name").getAsString();
            startPlanProject.intent=jo.get("intent").getAsString();
            startPlanProject.description=jo.get("description").getAsString();
            startPlanProject.calorie=jo.get("calorie").getAsFloat();
            startPlanProject.intakeDiscrepancy=jo.get("intake_discrepancy").getAsFloat();
            startPlanProjects.add(startPlanProject);
        }
        return startPlanProjects;
    }

    public List<StartPlanProfession> transformProfessionList(JsonArray jsonArray){
        List<StartPlanProfession> professions=new ArrayList<>();
        for(int i=0;i<jsonArray.size();i++){
            JsonObject jo=(JsonObject)jsonArray.get(i);
            StartPlanProfession professionItem=new StartPlanProfession();
            // Reads id, name, description and coefficient; all four keys are required.
            professionItem.id=jo.get("id").getAsInt();
            professionItem.name=jo.get("name").getAsString();
            professionItem.description=jo.get("description").getAsString();
            professionItem.coefficient=jo.get("coefficient").getAsFloat();
            professions.add(professionItem);
        }
        return professions;
    }

}
