/*
 * Stub server (see StubServer): the REST endpoints behind the Bearer-Token check. Group and
 * contact changes are told to the members as BMS domain messages, as the real backend does.
 */
package com.selvevik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Rest {

    static JsonObject handle(StubServer s, StubServer.User user, String path, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        synchronized (s) {
            switch (path) {
                case "user/update":
                    return updateUser(s, user, params, parts);
                case "user/deviceToken":
                    user.deviceToken = params.get("token");
                    return StubServer.ok();
                case "user/addcontacts":
                    return addContacts(s, user, params);
                case "home/setReferer":
                    return StubServer.ok();
                case "chat/withUser":
                    return withUser(s, user, params.get("withId"));
                case "chat/loungeInfo":
                    return loungeInfo(s, user, params.get("loungeId"));
                case "chat/uploadPhoto":
                case "chat/uploadVideo":
                    return upload(s, path.endsWith("Photo"), parts);
                case "group/create":
                    return createGroup(s, user, params);
                default:
                    if (path.startsWith("group/")) {
                        return changeGroup(s, user, path.substring(6), params, parts);
                    }
                    return error("UnknownPath");
            }
        }
    }

    static JsonObject error(String code) {
        JsonObject json = new JsonObject();
        json.addProperty("success", false);
        json.addProperty("error", code);
        return json;
    }

    static long now() {
        return System.currentTimeMillis() * 1000000L;
    }

    static JsonObject updateUser(StubServer s, StubServer.User user, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        JsonObject event = new JsonObject();
        event.addProperty("contactId", user.id);
        if (params.containsKey("profile_name")) {
            user.name = params.get("profile_name");
            event.addProperty("name", user.name);
        }
        if (params.containsKey("status")) {
            user.status = params.get("status");
            user.statusUpdateDate = now();
            event.addProperty("status", user.status);
            event.addProperty("statusUpdateTime", user.statusUpdateDate);
        }
        if (parts.containsKey("image")) {
            user.photoUrl = s.storeFile(parts.get("image"), "image/jpeg", ".jpg");
            event.addProperty("profilePicture", user.photoUrl);
        }
        // Everyone who has this user in the phone book or shares a lounge with them hears of it.
        List<String> told = new ArrayList<>();
        for (StubServer.User other : s.usersById.values()) {
            if (other != user && (other.contacts.contains(user.id) || sharesLounge(s, user.id, other.id))) {
                told.add(other.id);
            }
        }
        s.bms.domain(told, "", user.id, 9, event);
        JsonObject answer = StubServer.ok();
        answer.addProperty("profilePictureUrl", user.photoUrl);
        return answer;
    }

    static boolean sharesLounge(StubServer s, String a, String b) {
        for (StubServer.Lounge lounge : s.lounges.values()) {
            if (members(lounge).contains(a) && members(lounge).contains(b)) {
                return true;
            }
        }
        return false;
    }

    /** Which of the inserted numbers are users; deleted numbers leave the user's phone book. */
    static JsonObject addContacts(StubServer s, StubServer.User user, Map<String, String> params) {
        JsonObject numbers = com.google.gson.JsonParser.parseString(params.get("numbers")).getAsJsonObject();
        JsonObject users = new JsonObject();
        for (JsonElement deleted : numbers.getAsJsonArray("delete")) {
            user.contacts.remove(deleted.getAsString());
        }
        for (JsonElement inserted : numbers.getAsJsonArray("insert")) {
            String phone = inserted.getAsString();
            if (!user.contacts.contains(phone)) {
                user.contacts.add(phone);
            }
            StubServer.User other = s.usersById.get(phone);
            JsonObject entry = new JsonObject();
            entry.addProperty("valid", other != null);
            if (other != null) {
                entry = StubServer.userJson(other, "name", "status", "statusUpdateDate", "profilePicture");
                entry.addProperty("valid", true);
                entry.addProperty("id", other.id);
                entry.addProperty("loungeId", privateLounge(s, user.id, other.id).id);
                entry.addProperty("isActive", !other.name.isEmpty());
            }
            users.add(phone, entry);
        }
        JsonObject answer = StubServer.ok();
        answer.add("users", users);
        return answer;
    }

    /** One private lounge per pair of users, made on first use. */
    static StubServer.Lounge privateLounge(StubServer s, String a, String b) {
        for (StubServer.Lounge lounge : s.lounges.values()) {
            if (!lounge.group && lounge.roles.containsKey(a) && lounge.roles.containsKey(b)) {
                return lounge;
            }
        }
        StubServer.Lounge lounge = new StubServer.Lounge();
        lounge.id = "p" + s.sequence.incrementAndGet();
        lounge.createdDate = now();
        lounge.roles.put(a, 0);
        lounge.roles.put(b, 0);
        s.lounges.put(lounge.id, lounge);
        return lounge;
    }

    static JsonObject withUser(StubServer s, StubServer.User user, String withId) {
        StubServer.User other = s.usersById.get(withId);
        if (other == null) {
            return error("UserNotFound");
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("loungeId", privateLounge(s, user.id, other.id).id);
        answer.addProperty("isOnline", s.bms.isOnline(other.id));
        answer.addProperty("lastSeenDate", s.bms.lastSeen(other.id));
        return answer;
    }

    static JsonObject loungeInfo(StubServer s, StubServer.User user, String loungeId) {
        StubServer.Lounge lounge = s.lounges.get(loungeId);
        if (lounge == null || !members(lounge).contains(user.id) && !lounge.invitees.containsKey(user.id)) {
            return error("LoungeNotFound");
        }
        JsonObject info;
        if (lounge.group) {
            info = groupJson(s, lounge);
            info.addProperty("group", true);
        } else {
            info = new JsonObject();
            for (String id : lounge.roles.keySet()) {
                if (!id.equals(user.id)) {
                    JsonObject other = StubServer.userJson(s.usersById.get(id), "name", "status", "statusUpdateDate", "profilePictureUrl");
                    other.addProperty("user_id", id);
                    info.add("user", other);
                }
            }
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("loungeId", loungeId);
        answer.add("info", info);
        return answer;
    }

    static JsonObject upload(StubServer s, boolean photo, Map<String, byte[]> parts) throws IOException {
        byte[] data = parts.get(photo ? "photo" : "video");
        if (data == null) {
            return error("NoFile");
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty(photo ? "photoUrl" : "videoUrl", s.storeFile(data, photo ? "image/jpeg" : "video/mp4", photo ? ".jpg" : ".mp4"));
        answer.addProperty("thumbnail", StubServer.base64(StubServer.thumbnail(photo ? data : null)));
        return answer;
    }

    /** Joined members of a lounge (invitees are not members yet). */
    static List<String> members(StubServer.Lounge lounge) {
        return new ArrayList<>(lounge.roles.keySet());
    }

    /** The group object the app's GroupHelper.syncGroup reads; both arrays always present. */
    static JsonObject groupJson(StubServer s, StubServer.Lounge lounge) {
        JsonObject json = new JsonObject();
        json.addProperty("loungeId", lounge.id);
        json.addProperty("title", lounge.title);
        json.addProperty("groupPhotoUrl", lounge.photoUrl);
        json.addProperty("creatorId", lounge.creatorId);
        json.addProperty("createdDate", lounge.createdDate);
        JsonArray users = new JsonArray();
        for (Map.Entry<String, Integer> member : lounge.roles.entrySet()) {
            JsonObject u = StubServer.userJson(s.usersById.get(member.getKey()), "name", "status", "statusUpdateDate", "profilePictureUrl");
            u.addProperty("userId", member.getKey());
            u.addProperty("joinedDate", lounge.joined.get(member.getKey()));
            u.addProperty("role", member.getValue());
            users.add(u);
        }
        JsonArray invitees = new JsonArray();
        for (Map.Entry<String, String> invitee : lounge.invitees.entrySet()) {
            JsonObject u = StubServer.userJson(s.usersById.get(invitee.getKey()), "name", "status", "statusUpdateDate", "profilePictureUrl");
            u.addProperty("userId", invitee.getKey());
            u.addProperty("inviterId", invitee.getValue());
            invitees.add(u);
        }
        json.add("users", users);
        json.add("invitee", invitees);
        return json;
    }

    static JsonObject inviteNote(String inviterId, String inviteeId) {
        JsonObject note = new JsonObject();
        note.addProperty("inviterId", inviterId);
        note.addProperty("inviteeId", inviteeId);
        return note;
    }

    static JsonObject createGroup(StubServer s, StubServer.User user, Map<String, String> params) {
        StubServer.Lounge lounge = new StubServer.Lounge();
        lounge.id = "g" + s.sequence.incrementAndGet();
        lounge.group = true;
        lounge.title = String.valueOf(params.get("title"));
        lounge.creatorId = user.id;
        lounge.createdDate = now();
        lounge.roles.put(user.id, 1);
        lounge.joined.put(user.id, lounge.createdDate);
        s.lounges.put(lounge.id, lounge);
        List<String> invited = new ArrayList<>();
        for (JsonElement id : StubServer.parseArray(params.get("contacts"))) {
            if (s.usersById.containsKey(id.getAsString())) {
                lounge.invitees.put(id.getAsString(), user.id);
                invited.add(id.getAsString());
            }
        }
        s.bms.domain(invited, lounge.id, user.id, 2, groupJson(s, lounge));
        // no notes yet: the creator, the only member, keeps its group under a temporary id until
        // this answer arrives
        JsonObject created = new JsonObject();
        created.addProperty("loungeId", lounge.id);
        s.bms.domain(java.util.Collections.singletonList(user.id), lounge.id, user.id, 11, created);
        JsonObject answer = StubServer.ok();
        answer.addProperty("loungeId", lounge.id);
        return answer;
    }

    /** group/add|kick|leave|accept|reject|changeRole|edit on an existing group. */
    static JsonObject changeGroup(StubServer s, StubServer.User user, String action, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        StubServer.Lounge lounge = s.lounges.get(String.valueOf(params.get("loungeId")));
        if (lounge == null || !lounge.group) {
            return error("GroupNotFound");
        }
        boolean member = lounge.roles.containsKey(user.id);
        boolean admin = Integer.valueOf(1).equals(lounge.roles.get(user.id));
        JsonObject event = new JsonObject();
        event.addProperty("loungeId", lounge.id);
        List<String> others = members(lounge);
        others.remove(user.id);
        switch (action) {
            case "add":
                if (!member) {
                    return error("NotMember");
                }
                for (JsonElement id : StubServer.parseArray(params.get("users"))) {
                    StubServer.User invitee = s.usersById.get(id.getAsString());
                    if (invitee == null || lounge.roles.containsKey(invitee.id) || lounge.invitees.containsKey(invitee.id)) {
                        continue;
                    }
                    lounge.invitees.put(invitee.id, user.id);
                    JsonObject added = new JsonObject();
                    added.addProperty("loungeId", lounge.id);
                    added.addProperty("profilePicture", invitee.photoUrl);
                    JsonObject contact = StubServer.userJson(invitee, "name", "status", "statusUpdateTime", "profilePicture");
                    contact.addProperty("userId", invitee.id);
                    contact.addProperty("inviterId", user.id);
                    added.add("contact", contact);
                    s.bms.domain(members(lounge), lounge.id, user.id, 10, added);
                    s.bms.domain(java.util.Collections.singletonList(invitee.id), lounge.id, user.id, 2, groupJson(s, lounge));
                    s.bms.note(members(lounge), lounge.id, 2, inviteNote(user.id, invitee.id));
                }
                return StubServer.ok();
            case "accept":
                if (lounge.invitees.remove(user.id) == null) {
                    return error("NotInvited");
                }
                lounge.roles.put(user.id, 0);
                lounge.joined.put(user.id, now());
                event.addProperty("userId", user.id);
                // the joiner too: its app marks itself joined on this event
                s.bms.domain(members(lounge), lounge.id, user.id, 3, event);
                JsonObject joinNote = new JsonObject();
                joinNote.addProperty("userId", user.id);
                s.bms.note(members(lounge), lounge.id, 3, joinNote);
                return StubServer.ok();
            case "reject":
                if (lounge.invitees.remove(user.id) == null) {
                    return error("NotInvited");
                }
                event.addProperty("contactId", user.id);
                s.bms.domain(others, lounge.id, user.id, 4, event);
                return StubServer.ok();
            case "leave":
                if (!member) {
                    return error("NotMember");
                }
                lounge.roles.remove(user.id);
                event.addProperty("contactId", user.id);
                // the leaver too: its app marks itself as left on this event (and notes it itself)
                others.add(user.id);
                s.bms.domain(others, lounge.id, user.id, 5, event);
                return StubServer.ok();
            case "kick":
                if (!admin) {
                    return error("NotAdmin");
                }
                for (JsonElement id : StubServer.parseArray(params.get("users"))) {
                    if (lounge.roles.remove(id.getAsString()) != null || lounge.invitees.remove(id.getAsString()) != null) {
                        JsonObject kicked = new JsonObject();
                        kicked.addProperty("loungeId", lounge.id);
                        kicked.addProperty("contactId", id.getAsString());
                        kicked.addProperty("adminId", user.id);
                        List<String> told = members(lounge);
                        told.add(id.getAsString());
                        s.bms.domain(told, lounge.id, user.id, 6, kicked);
                        JsonObject kickNote = new JsonObject();
                        kickNote.addProperty("adminId", user.id);
                        kickNote.addProperty("memberId", id.getAsString());
                        s.bms.note(told, lounge.id, 5, kickNote);
                    }
                }
                return StubServer.ok();
            case "changeRole":
                String target = String.valueOf(params.get("userId"));
                if (!admin || !lounge.roles.containsKey(target)) {
                    return error(admin ? "NotMember" : "NotAdmin");
                }
                int role = StubServer.intParam(params.get("newRole"));
                lounge.roles.put(target, role);
                event.addProperty("userId", target);
                event.addProperty("role", role);
                event.addProperty("adminId", user.id);
                s.bms.domain(members(lounge), lounge.id, user.id, 7, event);
                JsonObject roleNote = new JsonObject();
                roleNote.addProperty("adminId", user.id);
                roleNote.addProperty("memberId", target);
                roleNote.addProperty("newRole", role);
                s.bms.note(members(lounge), lounge.id, 4, roleNote);
                return StubServer.ok();
            case "edit":
                if (!member) {
                    return error("NotMember");
                }
                JsonObject changeNote = new JsonObject();
                changeNote.addProperty("contactId", user.id);
                if (params.containsKey("title")) {
                    changeNote.addProperty("oldSubject", lounge.title);
                    lounge.title = params.get("title");
                    event.addProperty("title", lounge.title);
                    changeNote.addProperty("newSubject", lounge.title);
                    s.bms.note(members(lounge), lounge.id, 7, changeNote);
                }
                if (parts.containsKey("groupPhoto")) {
                    lounge.photoUrl = s.storeFile(parts.get("groupPhoto"), "image/jpeg", ".jpg");
                    event.addProperty("groupPhoto", lounge.photoUrl);
                    s.bms.note(members(lounge), lounge.id, 8, changeNote);
                }
                s.bms.domain(others, lounge.id, user.id, 8, event);
                return StubServer.ok();
            default:
                return error("UnknownPath");
        }
    }
}
