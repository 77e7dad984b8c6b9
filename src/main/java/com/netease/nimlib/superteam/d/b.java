/*
 * Implements the SuperTeamService API by building request objects and passing them to e_2.a().a,
 * sometimes inside anonymous c subclasses whose a(a_2) callback updates local state before it
 * completes the outcome. Other methods answer straight from local reads, either through
 * com.netease.nimlib.superteam.a_2 or through SQL on the super_team table. Every method that
 * returns InvocationFuture returns null, and its outcome goes to the com.netease.nimlib.j.j object
 * returned by b(). The member queries first compare the stored member_tt with g.d(teamId), and
 * when the local copy is behind they send a sync request before reading members. The Block
 * variants return the local lookup result directly.
 */
package com.netease.nimlib.superteam.d;

import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.d.e_2;
import com.netease.nimlib.d.f.c;
import com.netease.nimlib.d.g;
import com.netease.nimlib.j.i;
import com.netease.nimlib.p.f;
import com.netease.nimlib.p.q;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.superteam.SuperTeam;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.sdk.superteam.SuperTeamService;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.superteam.b.d;
import com.netease.nimlib.superteam.b.e;
import com.netease.nimlib.superteam.b.h;
import com.netease.nimlib.superteam.b.j;
import com.netease.nimlib.superteam.b.k;
import com.netease.nimlib.superteam.b.l;
import com.netease.nimlib.superteam.b.m;
import com.netease.nimlib.superteam.b.n;
import com.netease.nimlib.superteam.b.o;
import com.netease.nimlib.superteam.b.p;
import com.netease.nimlib.superteam.b.r;
import com.netease.nimlib.superteam.b_2;
import com.netease.nimlib.superteam.c_2;
import com.netease.nimlib.superteam.d_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b extends i implements SuperTeamService {

    /**
     * Passes the message, cast to com.netease.nimlib.p.a, to f.a together with the resend flag, a
     * fresh b() handle and a new o instance; nothing else happens here.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        f.a((com.netease.nimlib.p.a) message, resend, b(), new o());
        return null;
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts, String postscript) {
        // A null list, or a list of more than 200 accounts, is answered with 414 and no request is
        // built. For example, 200 accounts pass and 201 are rejected; an empty list passes.
        if (accounts == null || accounts.size() > 200) {
            b().a(414).b();
            return null;
        }
        // A null postscript is sent as an empty string, so the request always carries a non-null
        // value.
        if (postscript == null) {
            postscript = "";
        }
        h request = new h();
        request.a(teamId);
        request.a(accounts);
        request.a(b());
        request.b(postscript);
        e_2.a().a(request);
        return null;
    }

    /**
     * Wraps the single account in a one-element list and reuses removeMembers, so the request and
     * outcome handling are the same as for a batch.
     */
    @Override
    public InvocationFuture<Void> removeMember(String teamId, String account) {
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(account);
        removeMembers(teamId, accounts);
        return null;
    }

    @Override
    public InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        j request = new j();
        request.a(teamId);
        request.a(accounts);
        request.a(b());
        e_2.a().a(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        // The handle is taken before the request is queued so the anonymous callback can capture
        // it and complete it when the response arrives.
        com.netease.nimlib.j.j transaction = b();
        e request = new e();
        request.a(teamId);
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                // A response code of 804 has its header code rewritten to 200 through
                // response.j().b before response.n() is checked and before the code is passed to
                // the transaction.
                if (response.r() == 804) {
                    response.j().b((short) 200);
                }
                if (response.n()) {
                    // When response.n() is true, the team is updated through b_2.a with flags
                    // false and true. The member sync path in queryMemberList calls the same
                    // method with true and true.
                    b_2.a(teamId, com.netease.nimlib.superteam.d.a.a, false, true);
                }
                transaction.a(response.r()).b();
            }
        });
        return null;
    }

    // Packs the given team fields into a property packet keyed by each field's tag.
    private static com.netease.nimlib.push.packet.b.c a(Map<TeamFieldEnum, Serializable> map) {
        // A null or empty map yields an empty packet, which updateTeamFields still fills with the
        // team id.
        com.netease.nimlib.push.packet.b.c fields = new com.netease.nimlib.push.packet.b.c();
        if (map != null && map.size() > 0) {
            for (Map.Entry<TeamFieldEnum, Serializable> entry : map.entrySet()) {
                // The value is converted according to the field's declared type and stored under
                // the tag from getValue(). Strings and Integers are stored as they are, and the
                // five enum types are stored as their getValue() codes. An entry whose type
                // matches none of these seven branches is skipped silently.
                if (entry.getKey().getFieldType() == String.class) {
                    fields.a(entry.getKey().getValue(), (String) entry.getValue());
                } else if (entry.getKey().getFieldType() == VerifyTypeEnum.class) {
                    fields.a(entry.getKey().getValue(), ((VerifyTypeEnum) entry.getValue()).getValue());
                } else if (entry.getKey().getFieldType() == TeamInviteModeEnum.class) {
                    fields.a(entry.getKey().getValue(), ((TeamInviteModeEnum) entry.getValue()).getValue());
                } else if (entry.getKey().getFieldType() == TeamBeInviteModeEnum.class) {
                    fields.a(entry.getKey().getValue(), ((TeamBeInviteModeEnum) entry.getValue()).getValue());
                } else if (entry.getKey().getFieldType() == TeamUpdateModeEnum.class) {
                    fields.a(entry.getKey().getValue(), ((TeamUpdateModeEnum) entry.getValue()).getValue());
                } else if (entry.getKey().getFieldType() == TeamExtensionUpdateModeEnum.class) {
                    fields.a(entry.getKey().getValue(), ((TeamExtensionUpdateModeEnum) entry.getValue()).getValue());
                } else if (entry.getKey().getFieldType() == Integer.class) {
                    fields.a(entry.getKey().getValue(), ((Integer) entry.getValue()).intValue());
                }
            }
        }
        return fields;
    }

    // Rejects values whose type does not match the field, and the undefined field.
    private static void b(Map<TeamFieldEnum, Serializable> map) {
        for (Map.Entry entry : map.entrySet()) {
            // The type test runs before the undefined test, so an undefined key with a mismatched
            // value reports the type error. A null value also fails isInstance and throws.
            if (!((TeamFieldEnum) entry.getKey()).getFieldType().isInstance(entry.getValue())) {
                throw new IllegalArgumentException("type of TeamFieldEnum." + ((TeamFieldEnum) entry.getKey()).name() + " wrong, should be " + ((TeamFieldEnum) entry.getKey()).getFieldType().getName());
            } else if (entry.getKey() == TeamFieldEnum.undefined) {
                throw new IllegalArgumentException("undefined team field");
            }
        }
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        // Builds a one-entry map and delegates, so the same rejections and validation as in
        // updateTeamFields apply to a single field.
        HashMap<TeamFieldEnum, Serializable> fieldMap = new HashMap<>(1);
        fieldMap.put(field, value);
        return updateTeamFields(teamId, fieldMap);
    }

    @Override
    public InvocationFuture<Void> updateTeamFields(String teamId, Map<TeamFieldEnum, Serializable> map) {
        // AllMute and Ext_Server_Only are refused here with IllegalArgumentException before
        // anything is sent. Muting everyone goes through muteAllTeamMember instead.
        if (map.containsKey(TeamFieldEnum.AllMute)) {
            throw new IllegalArgumentException("unsupported team field\uff1aAllMute");
        } else if (map.containsKey(TeamFieldEnum.Ext_Server_Only)) {
            throw new IllegalArgumentException("unsupported team field\uff1aext server");
        } else {
            // Validation runs before packing because a() casts values without checking them. The
            // team id is put under tag 1 after the map's fields are packed.
            b(map);
            com.netease.nimlib.push.packet.b.c fields = a(map);
            fields.a(1, teamId);
            p request = new p();
            request.a(fields);
            request.a(b());
            e_2.a().a(request);
            return null;
        }
    }

    @Override
    public InvocationFuture<List<SuperTeam>> queryTeamList() {
        // The local team list is placed on the handle and completed at once; no request is sent.
        b().b(com.netease.nimlib.superteam.a_2.a()).b();
        return null;
    }

    @Override
    public List<SuperTeam> queryTeamListBlock() {
        return com.netease.nimlib.superteam.a_2.a();
    }

    @Override
    public InvocationFuture<List<SuperTeam>> queryTeamListById(List<String> teamIds) {
        b().b(com.netease.nimlib.superteam.a_2.b(teamIds)).b();
        return null;
    }

    @Override
    public List<SuperTeam> queryTeamListByIdBlock(List<String> teamIds) {
        return com.netease.nimlib.superteam.a_2.b(teamIds);
    }

    @Override
    public InvocationFuture<SuperTeam> queryTeam(String teamId) {
        com.netease.nimlib.j.j transaction = b();
        // If the team is found locally, it is returned with code 200. Otherwise the call falls
        // through to searchTeam, which makes a request and completes its own handle.
        c_2 team = com.netease.nimlib.superteam.a_2.a(teamId);
        if (team == null) {
            searchTeam(teamId);
        } else {
            b(transaction, 200, team);
        }
        return null;
    }

    @Override
    public SuperTeam queryTeamBlock(String teamId) {
        return com.netease.nimlib.superteam.a_2.a(teamId);
    }

    /**
     * Sets the code and the team on the handle, then completes it; the team may be null.
     */
    private static void b(com.netease.nimlib.j.j transaction, int code, SuperTeam team) {
        transaction.a(code).a(team).b();
    }

    @Override
    public InvocationFuture<SuperTeam> searchTeam(String teamId) {
        com.netease.nimlib.j.j transaction = b();
        d request = new d();
        request.a(teamId);
        // Unlike the other requests in this class, this c wrapper is built with
        // com.netease.nimlib.d.f.b.c as a second argument.
        e_2.a().a(new c(request, com.netease.nimlib.d.f.b.c) {
            @Override
            public final void a(a_2 response) {
                // After the response, the team is read back from local storage only when
                // response.n() is true. Otherwise null is passed along with the response code.
                com.netease.nimlib.superteam.d.b.b(transaction, response.r(), response.n() ? com.netease.nimlib.superteam.a_2.a(teamId) : null);
            }
        });
        return null;
    }

    // True when the local member list has never been synced or is older than the team's member timetag.
    private static boolean a(String teamId) {
        StringBuilder sql = new StringBuilder();
        // The team id goes through com.netease.nimlib.g.a.c.a before it is placed inside the
        // quoted SQL literal.
        sql.append("SELECT member_tt from super_team where id='").append(com.netease.nimlib.g.a.c.a(teamId)).append("'");
        Cursor cursor = com.netease.nimlib.g.e.a().d().b(sql.toString());
        long memberTimetag = 0;
        // A missing row or a null cursor leaves memberTimetag at 0. The cursor is closed only if
        // it is not already closed.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                memberTimetag = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        long syncedTimetag = g.d(teamId);
        // For example, a synced value of 0 gives true. Synced 5 against member_tt 7 gives true,
        // while synced 7 against 7 gives false. Synced 5 with no row (member_tt 0) also gives
        // false.
        return syncedTimetag == 0 || syncedTimetag < memberTimetag;
    }

    @Override
    public InvocationFuture<List<SuperTeamMember>> queryMemberList(String teamId) {
        // The handle is declared final so the anonymous callback below can complete it after the
        // sync.
        final com.netease.nimlib.j.j transaction = b();
        if (a(teamId)) {
            com.netease.nimlib.superteam.b.c request = new com.netease.nimlib.superteam.b.c();
            request.a(teamId);
            request.a(g.d(teamId));
            e_2.a().a(new c(request) {
                @Override
                public final void a(a_2 response) {
                    // On 804, b_2.a is called with flags true and true before the local read. The
                    // member list is still read and returned whatever the response code is.
                    if (response.r() == 804) {
                        b_2.a(teamId, com.netease.nimlib.superteam.d.a.a, true, true);
                    }
                    // b.this is needed because the anonymous c subclass has its own b methods that
                    // would otherwise hide this instance method.
                    b.this.b(teamId, transaction, false, 0, 0);
                }
            });
        } else {
            b(teamId, transaction, false, 0, 0);
        }
        return null;
    }

    @Override
    public InvocationFuture<List<SuperTeamMember>> queryMemberListByPage(String teamId, int offset, int limit) {
        final com.netease.nimlib.j.j transaction = b();
        // A limit of 0 or above 200 is answered with 414 through a fresh b() handle, leaving the
        // one taken above unused. For example, limit 50 proceeds and limit 201 is rejected. A
        // negative limit passes this check.
        if (limit != 0 && limit <= 200) {
            if (a(teamId)) {
                com.netease.nimlib.superteam.b.c request = new com.netease.nimlib.superteam.b.c();
                request.a(teamId);
                request.a(g.d(teamId));
                e_2.a().a(new c(request) {
                    @Override
                    public final void a(a_2 response) {
                        // Unlike queryMemberList, this callback has no 804 handling; it goes
                        // straight to the paged local read.
                        b.this.b(teamId, transaction, true, offset, limit);
                    }
                });
            } else {
                b(teamId, transaction, true, offset, limit);
            }
            return null;
        }
        b().a(414).b();
        return null;
    }

    @Override
    public InvocationFuture<SuperTeamMember> queryTeamMember(String teamId, final String account) {
        final com.netease.nimlib.j.j transaction = b();
        if (a(teamId)) {
            com.netease.nimlib.superteam.b.c request = new com.netease.nimlib.superteam.b.c();
            request.a(teamId);
            request.a(g.d(teamId));
            e_2.a().a(new c(request) {
                @Override
                public final void a(a_2 response) {
                    // After the sync request, the single member is looked up locally whatever the
                    // response code was.
                    com.netease.nimlib.superteam.d.b.b(teamId, account, transaction);
                }
            });
        } else {
            b(teamId, account, transaction);
        }
        return null;
    }

    @Override
    public SuperTeamMember queryTeamMemberBlock(String teamId, String account) {
        // Reads the member from local storage only, with no freshness check or request.
        return com.netease.nimlib.superteam.a_2.c(teamId, account);
    }

    // Loads user info for members that need it, then replies with the member list.
    private void b(String teamId, final com.netease.nimlib.j.j transaction, final boolean paged, final int offset, final int limit) {
        // Accounts for which com.netease.nimlib.r.d.c returns true are collected, and only those
        // are handed to com.netease.nimlib.r.d.a.
        ArrayList<String> accounts = com.netease.nimlib.superteam.a_2.d(teamId);
        List<String> usersToFetch = new ArrayList<>();
        for (String account : accounts) {
            if (com.netease.nimlib.r.d.c(account)) {
                usersToFetch.add(account);
            }
        }
        // With nothing to fetch, the list is returned at once. Otherwise the return waits for the
        // fetch callback.
        if (usersToFetch.isEmpty()) {
            c(teamId, transaction, paged, offset, limit);
        } else {
            com.netease.nimlib.r.d.a(usersToFetch, new RequestCallbackWrapper() {
                @Override
                public final void onResult(int code, Object result, Throwable exception) {
                    // The callback ignores code, result and exception, so the member list is
                    // returned even if the fetch fails.
                    com.netease.nimlib.superteam.d.b.c(teamId, transaction, paged, offset, limit);
                }
            });
        }
    }

    @Override
    public List<SuperTeamMember> queryMutedTeamMembers(String teamId) {
        // Returns the local lookup directly, without a request.
        return com.netease.nimlib.superteam.a_2.g(teamId);
    }

    private static void b(String teamId, String account, com.netease.nimlib.j.j transaction) {
        d_2 member = com.netease.nimlib.superteam.a_2.c(teamId, account);
        // A found member is set as the result. Otherwise the code is set to 404. Either way b() is
        // called last to complete the handle.
        if (member != null) {
            transaction.b(member);
        } else {
            transaction.a(404);
        }
        transaction.b();
    }

    private static void c(String teamId, com.netease.nimlib.j.j transaction, boolean paged, int offset, int limit) {
        // The paged flag chooses between the offset and limit read, a_2.a, and the full list,
        // a_2.f; offset and limit are ignored when it is false.
        transaction.b(paged ? com.netease.nimlib.superteam.a_2.a(teamId, offset, limit) : com.netease.nimlib.superteam.a_2.f(teamId)).b();
    }

    @Override
    public InvocationFuture<Void> updateMyTeamNick(String teamId, String nick) {
        com.netease.nimlib.push.packet.b.c fields = new com.netease.nimlib.push.packet.b.c();
        // Tag 1 holds the team id and tag 5 the nick. There is no tag 3 yet, because a() adds the
        // current account after a response where response.n() is true.
        fields.a(1, teamId);
        fields.a(5, nick);
        return a(fields, true);
    }

    // Sends a member info update; when it concerns the current account, the saved copy gets that account filled in.
    private InvocationFuture<Void> a(com.netease.nimlib.push.packet.b.c fields, boolean forSelf) {
        // The forSelf flag is given both to the request constructor and to the callback, which
        // uses it to decide whether to write tag 3.
        r request = new r(forSelf);
        request.a(fields);
        request.a(b());
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                if (response.n()) {
                    // Tag 3 is filled with c_2.k() before the fields are saved through b_2.a. This
                    // happens only when response.n() is true, so a failed update changes nothing
                    // locally.
                    if (forSelf) {
                        fields.a(3, com.netease.nimlib.c_2.k());
                    }
                    b_2.a(fields, com.netease.nimlib.superteam.d.a.a);
                }
                ((com.netease.nimlib.j.j) h_3.j()).a(response.r()).b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> updateMyMemberExtension(String teamId, String extension) {
        com.netease.nimlib.push.packet.b.c fields = new com.netease.nimlib.push.packet.b.c();
        fields.a(1, teamId);
        // Tag 12 carries the extension, alongside the team id under tag 1, and the update is sent
        // as a self update.
        fields.a(12, extension);
        return a(fields, true);
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        // Starts from the stored bits for the team and rewrites two flags through
        // com.netease.nimlib.q.a.a and then .b. All clears both, Manager sets only the second, and
        // Mute sets only the first. Any other value, including null, sends the stored bits
        // unchanged.
        long notifyBits = com.netease.nimlib.superteam.a_2.e(teamId);
        if (notifyType == TeamMessageNotifyTypeEnum.All) {
            notifyBits = com.netease.nimlib.q.a.b(com.netease.nimlib.q.a.a(notifyBits, false), false);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Manager) {
            notifyBits = com.netease.nimlib.q.a.b(com.netease.nimlib.q.a.a(notifyBits, false), true);
        } else if (notifyType == TeamMessageNotifyTypeEnum.Mute) {
            notifyBits = com.netease.nimlib.q.a.b(com.netease.nimlib.q.a.a(notifyBits, true), false);
        }
        com.netease.nimlib.push.packet.b.c fields = new com.netease.nimlib.push.packet.b.c();
        fields.a(1, teamId);
        // The resulting bits are sent under tag 7 as a self member update.
        fields.a(7, notifyBits);
        return a(fields, true);
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        // The three overloads all reach the same static helper, with null postscript and extension
        // and a notify flag of true by default.
        a(message, null, null, true);
        return null;
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message, String postscript, Map<String, Object> extension) {
        a(message, postscript, extension, true);
        return null;
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message, String postscript, Map<String, Object> extension, boolean notifyFlag) {
        a(message, postscript, extension, notifyFlag);
        return null;
    }

    private static void a(IMMessage message, String postscript, Map<String, Object> extension, boolean notifyFlag) {
        n request;
        String selfAccount = com.netease.nimlib.c_2.k();
        com.netease.nimlib.j.j transaction = b();
        com.netease.nimlib.p.a msg = (com.netease.nimlib.p.a) message;
        // The request is refused with 414, after logging, when the message is null, its server id
        // is 0, or its session id equals the current account.
        if (msg == null || msg.getServerId() == 0 || message.getSessionId().equals(selfAccount)) {
            StringBuilder log = new StringBuilder();
            if (msg == null) {
                log.append(" msg == null");
            } else {
                log.append("serverId = ").append(msg.getServerId()).append(" , sessionId = ").append(message.getSessionId()).append(" , self account = ").append(selfAccount);
            }
            com.netease.nimlib.k.b_2.c("SuperTeamService", log.toString());
            transaction.a(414).b();
            return;
        }
        // The extension map is converted with com.netease.nimlib.p.i.a before either branch builds
        // the request.
        String extensionJson = com.netease.nimlib.p.i.a(extension);
        // A message can be revoked if the current account sent it, or if a(message) finds the
        // current account is Manager or Owner in that super team.
        if (TextUtils.equals(message.getFromAccount(), selfAccount) || a(message)) {
            if (TextUtils.equals(message.getFromAccount(), selfAccount)) {
                // For the sender's own message the second constructor argument is null. When a
                // manager or owner revokes someone else's message, the current account is passed
                // there instead.
                request = new n(msg, null, postscript, extensionJson, notifyFlag);
            } else {
                request = new n(msg, selfAccount, postscript, extensionJson, notifyFlag);
            }
            // The request takes the handle itself, so no c callback wrapper is used on this path.
            request.a(transaction);
            e_2.a().a(request);
            return;
        }
        // Reached only when neither rule allows the revoke. The sender, self account and session
        // type are logged, and the outcome is 414.
        StringBuilder log = new StringBuilder("from account = ");
        log.append(msg.getFromAccount()).append(" , self account = ").append(selfAccount).append(", session type = ").append(message.getSessionType());
        com.netease.nimlib.k.b_2.c("SuperTeamService", log.toString());
        transaction.a(414).b();
    }

    // True when the current account is a manager or the owner of the message's super team.
    private static boolean a(IMMessage message) {
        // Messages from any other session type return false without a member lookup.
        if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            TeamMemberType type = com.netease.nimlib.superteam.a_2.e(message.getSessionId(), com.netease.nimlib.c_2.k());
            if (type == TeamMemberType.Manager || type == TeamMemberType.Owner) {
                return true;
            }
        }
        return false;
    }

    @Override
    public InvocationFuture<List<SuperTeam>> searchTeamsByKeyword(String keyword) {
        // The keyword search runs on local data through a_2.h and completes at once.
        b().b(com.netease.nimlib.superteam.a_2.h(keyword)).b();
        return null;
    }

    @Override
    public InvocationFuture<SuperTeam> applyJoinTeam(String teamId, String postscript) {
        com.netease.nimlib.j.j transaction = b();
        // A null postscript becomes an empty string before the request is built.
        String postscriptText = postscript == null ? "" : postscript;
        com.netease.nimlib.superteam.b.i request = new com.netease.nimlib.superteam.b.i(teamId, postscriptText);
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                // A code of 808 is handled like a response where n() is true. The team from the
                // response is saved and returned, but f is given 0 instead of 1, so the stored
                // record differs between the two cases.
                if (response.n() || response.r() == 808) {
                    c_2 team = c_2.a(((com.netease.nimlib.superteam.c.g) response).a());
                    team.f(response.n() ? 1 : 0);
                    b_2.a(team, com.netease.nimlib.superteam.d.a.a);
                    transaction.b(team);
                }
                // The response code is always set and completed, after the team result when one
                // was stored.
                transaction.a(response.r()).b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> passApply(String teamId, String account) {
        // Approval passes null as the reason and true as the last flag; rejectApply passes a
        // reason that is never null and false.
        return a(new l(teamId, account, null, true));
    }

    @Override
    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        String reasonText = reason == null ? "" : reason;
        return a(new l(teamId, account, reasonText, false));
    }

    private InvocationFuture<Void> a(com.netease.nimlib.d.c.a_2 request) {
        // A shared sender for the apply and invite answers. It attaches a b() handle to the
        // request and forwards only the response code, with no local changes.
        request.a(b());
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                ((com.netease.nimlib.j.j) h_3.j()).a(response.r()).b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        // Accepting passes null as the reason and true as the flag; declineInvite turns a null
        // reason into an empty string and passes false.
        return a(new m(teamId, inviter, null, true));
    }

    @Override
    public InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        String reasonText = reason == null ? "" : reason;
        return a(new m(teamId, inviter, reasonText, false));
    }

    @Override
    public InvocationFuture<Void> sendAckSession(String teamId, long timestamp) {
        SessionTypeEnum sessionType = SessionTypeEnum.SUPER_TEAM;
        // When sessionReadAck in the c_2.g() config is off, the outcome is 1000 and nothing is
        // sent.
        if (!com.netease.nimlib.c_2.g().sessionReadAck) {
            b().a(1000).b();
        } else if (timestamp > 0 && q.e(teamId, sessionType, timestamp) && b_2.b()) {
            com.netease.nimlib.superteam.b.a request = new com.netease.nimlib.superteam.b.a(teamId, timestamp);
            com.netease.nimlib.j.j transaction = b();
            e_2.a().a(new c(request) {
                @Override
                public final void a(a_2 response) {
                    transaction.a(response.r()).b();
                }
            });
            com.netease.nimlib.k.b_2.s("send session ack to other clients, teamId=" + teamId + ", timestamp=" + timestamp);
        } else {
            // When no ack needs to be sent, the call still completes with 200.
            b().a(200).b();
        }
        return null;
    }

    @Override
    public InvocationFuture<List<SuperTeamMember>> addManagers(final String teamId, final List<String> accounts) {
        final com.netease.nimlib.j.j transaction = b();
        // A null or empty list completes with 200 without a request.
        if (accounts == null || accounts.isEmpty()) {
            transaction.a(200).b();
            return null;
        }
        com.netease.nimlib.superteam.b.g request = new com.netease.nimlib.superteam.b.g(teamId, accounts, true);
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                // The code is set first. When response.n() is true, each account's local member is
                // changed to Manager, saved in one batch through a_2.d and set as the result; b()
                // is then called last.
                transaction.a(response.r());
                if (response.n()) {
                    ArrayList<d_2> members = new ArrayList<>();
                    for (String account : accounts) {
                        d_2 member = com.netease.nimlib.superteam.a_2.c(teamId, account);
                        // The lookup result is used without a null check, so every account must
                        // already have a local member record.
                        member.a(TeamMemberType.Manager);
                        members.add(member);
                    }
                    com.netease.nimlib.superteam.a_2.d(members);
                    transaction.a(members);
                }
                transaction.b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<List<SuperTeamMember>> removeManagers(final String teamId, final List<String> accounts) {
        final com.netease.nimlib.j.j transaction = b();
        // A null or empty list completes with 200 without a request, just as in addManagers.
        if (accounts == null || accounts.isEmpty()) {
            transaction.a(200).b();
            return null;
        }
        com.netease.nimlib.superteam.b.g request = new com.netease.nimlib.superteam.b.g(teamId, accounts, false);
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                transaction.a(response.r());
                if (response.n()) {
                    ArrayList<d_2> members = new ArrayList<>();
                    for (String account : accounts) {
                        d_2 member = com.netease.nimlib.superteam.a_2.c(teamId, account);
                        // Same flow as addManagers, except each listed member is set back to
                        // Normal.
                        member.a(TeamMemberType.Normal);
                        members.add(member);
                    }
                    com.netease.nimlib.superteam.a_2.d(members);
                    transaction.a(members);
                }
                transaction.b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> muteAllTeamMember(String teamId, boolean mute) {
        TeamAllMuteModeEnum muteMode;
        com.netease.nimlib.superteam.b.f request;
        // true maps to MuteNormal and false to Cancel, and the enum's getValue() code goes into
        // the request.
        if (mute) {
            muteMode = TeamAllMuteModeEnum.MuteNormal;
        } else {
            muteMode = TeamAllMuteModeEnum.Cancel;
        }
        request = new com.netease.nimlib.superteam.b.f(teamId, muteMode.getValue());
        final com.netease.nimlib.j.j transaction = b();
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                transaction.a(response.r());
                if (response.n()) {
                    // When response.n() is true, a null result is set explicitly before the handle
                    // is completed.
                    transaction.a((Object) null);
                }
                transaction.b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> muteTeamMembers(String teamId, ArrayList<String> accounts, boolean mute) {
        com.netease.nimlib.j.j transaction = b();
        // An empty or null list completes with 200. Otherwise the request carries the handle
        // itself instead of a callback.
        if (accounts == null || accounts.isEmpty()) {
            transaction.a(200).b();
        } else {
            k request = new k(teamId, accounts, mute);
            request.a(transaction);
            e_2.a().a(request);
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> updateMemberNick(String teamId, String account, String nick) {
        String selfAccount = com.netease.nimlib.c_2.k();
        // forSelf is true only when c_2.k() is non-null and equals the target account. It decides
        // whether a() rewrites tag 3, which already holds that same account here.
        boolean forSelf = selfAccount != null && selfAccount.equals(account);
        com.netease.nimlib.push.packet.b.c fields = new com.netease.nimlib.push.packet.b.c();
        fields.a(1, teamId);
        fields.a(3, account);
        fields.a(5, nick);
        return a(fields, forSelf);
    }

    @Override
    public InvocationFuture<List<SuperTeamMember>> transferTeam(final String teamId, final String account, final boolean quit) {
        com.netease.nimlib.superteam.b.q request = new com.netease.nimlib.superteam.b.q(teamId, account, quit);
        final com.netease.nimlib.j.j transaction = b();
        e_2.a().a(new c(request) {
            @Override
            public final void a(a_2 response) {
                transaction.a(response.r());
                if (response.n()) {
                    // Without quitting, the target becomes Owner and the current account becomes
                    // Normal. Both are saved and returned, and the team record from super_team
                    // gets the new account through c before being saved back.
                    if (!quit) {
                        ArrayList<d_2> members = new ArrayList<>();
                        d_2 newOwner = com.netease.nimlib.superteam.a_2.c(teamId, account);
                        newOwner.a(TeamMemberType.Owner);
                        members.add(newOwner);
                        d_2 selfMember = com.netease.nimlib.superteam.a_2.c(teamId, com.netease.nimlib.c_2.k());
                        selfMember.a(TeamMemberType.Normal);
                        members.add(selfMember);
                        com.netease.nimlib.superteam.a_2.d(members);
                        transaction.a(members);
                        c_2 team = com.netease.nimlib.superteam.a_2.a(teamId, "super_team");
                        team.c(account);
                        b_2.a(team, "super_team");
                    } else {
                        // When quitting, g.a(teamId, 0L) is written, a_2.b is called for the team,
                        // and the team record is read again and passed to
                        // com.netease.nimlib.superteam.d.a.a.
                        g.a(teamId, 0L);
                        com.netease.nimlib.superteam.a_2.b(teamId, "super_team");
                        com.netease.nimlib.superteam.d.a.a(com.netease.nimlib.superteam.a_2.a(teamId, "super_team"));
                    }
                }
                transaction.b();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<List<String>> searchTeamIdByName(String name) {
        com.netease.nimlib.j.j transaction = b();
        StringBuilder sql = new StringBuilder();
        // Exact-match lookup on the name column, with the name passed through
        // com.netease.nimlib.g.a.c.a first; teams sharing a name all match.
        sql.append("SELECT id from super_team where name='").append(com.netease.nimlib.g.a.c.a(name)).append("'");
        Cursor cursor = com.netease.nimlib.g.e.a().d().b(sql.toString());
        ArrayList teamIds = new ArrayList();
        if (cursor != null) {
            // Every matching id is collected. A null cursor or no rows gives an empty list, which
            // is still returned at once.
            while (cursor.moveToNext()) {
                teamIds.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        transaction.b(teamIds).b();
        return null;
    }
}
