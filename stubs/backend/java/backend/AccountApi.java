// Part of the stand-in for the app's server: accounts, codes, login and the user of a token.
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Account check, verification codes (made here and kept; the answer carries the code, which the
 * app checks on its side, and no screen shows it), register,
 * login (the token is the returnValue), logout, user info, password and phone changes. Changes
 * answer returnValue 2 on success, as the app's screens check.
 */
final class AccountApi {

    static final String PHONE = "1[3-9][0-9]{9}";
    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    private abstract static class R implements Backend.Route {
    }

    void register(Backend b) {
        b.route(Backend.API + "/user/validAccount", new R() {
            public Backend.Answer handle(Backend.Req r) {
                String account = r.p("account");
                if (account.isEmpty()) return Backend.Answer.fail("请输入账号");
                boolean free = findAccount(account) == null;
                return Backend.Answer.ok(free ? "账号可用" : "账号已被注册", free);
            }
        });
        b.route("/ecology.api/getMobileVerifyCode", new R() {
            public Backend.Answer handle(Backend.Req r) {
                String mobile = r.p("mobile");
                if (!mobile.matches(PHONE)) return Backend.Answer.fail("请输入正确的手机号码");
                // PhoneVeriActivity compares the typed code with this answer's returnValue.
                return Backend.Answer.ok("验证码已发送", store.makeCode(mobile));
            }
        });
        b.route(Backend.API + "/user/employeeRegister", new R() {
            public Backend.Answer handle(Backend.Req r) {
                return register(r);
            }
        });
        b.route("/ecology.api/login", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = findAccount(r.p("username", "account"));
                if (u == null) return Backend.Answer.fail("账号不存在");
                if (!r.p("userpass", "password").equals(u.getString("password"))) {
                    return Backend.Answer.fail("密码错误");
                }
                return Backend.Answer.ok("登录成功", store.login(u.getString("account")));
            }
        });
        b.route("/ecology.api/logout", new R() {
            public Backend.Answer handle(Backend.Req r) {
                String t = r.token();
                synchronized (store) {
                    if (t == null || store.tokens.remove(t) == null) return Backend.Answer.fail("未登录");
                }
                return Backend.Answer.ok("退出成功", null);
            }
        });
        b.route(Backend.API + "/user/getUserByAccount", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                return u == null ? Backend.Answer.fail("请先登录") : Backend.Answer.ok(userOut(u));
            }
        });
        b.route(Backend.API + "/user/updateUser", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    for (String f : new String[]{"portrait", "birthday", "sex", "nickname"}) {
                        if (!r.p(f).isEmpty()) u.put(f, r.p(f));
                    }
                    if (!r.p("portrait").isEmpty()) u.put("img", r.p("portrait"));
                }
                return Backend.Answer.ok("修改成功", userOut(u));
            }
        });
        b.route(Backend.API + "/user/updatePass", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                if (!r.p("oldPass").equals(u.getString("password"))) return Backend.Answer.fail("原密码错误");
                if (r.p("newPass").isEmpty()) return Backend.Answer.fail("新密码不能为空");
                synchronized (store) {
                    u.put("password", r.p("newPass"));
                }
                return Backend.Answer.ok("修改成功", 2);
            }
        });
        b.route(Backend.API + "/user/forgetPassword", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = findAccount(r.p("account"));
                if (u == null) return Backend.Answer.fail("账号不存在");
                String err = checkCode(u.getString("mobile"), r.p("code", "verifyCode"));
                if (err != null) return Backend.Answer.fail(err);
                if (r.p("newPassWord").isEmpty()) return Backend.Answer.fail("新密码不能为空");
                synchronized (store) {
                    u.put("password", r.p("newPassWord"));
                    store.codes.remove(u.getString("mobile"));
                }
                return Backend.Answer.ok("修改成功", 2);
            }
        });
        b.route("/ecology.api/changeMobile", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                String mobile = r.p("mobile");
                if (!mobile.matches(PHONE)) return Backend.Answer.fail("请输入正确的手机号码");
                JSONObject other = findAccount(mobile);
                if (other != null && other != u) return Backend.Answer.fail("该手机号已被使用");
                String err = checkCode(mobile, r.p("code", "verifyCode"));
                if (err != null) return Backend.Answer.fail(err);
                synchronized (store) {
                    u.put("mobile", mobile);
                    store.codes.remove(mobile);
                }
                return Backend.Answer.ok("修改成功", 2);
            }
        });
    }

    private Backend.Answer register(Backend.Req r) {
        String phone = r.p("username", "account", "mobile");
        String password = r.p("password");
        if (!phone.matches(PHONE)) return Backend.Answer.fail("请输入正确的手机号码");
        if (password.isEmpty()) return Backend.Answer.fail("请填写密码");
        if (findAccount(phone) != null) return Backend.Answer.fail("账号已被注册");
        String err = checkCode(phone, r.p("code", "verifyCode"));
        if (err != null) return Backend.Answer.fail(err);
        JSONObject u = new JSONObject(true);
        u.put("userId", store.nextId());
        u.put("account", phone);
        u.put("password", password);
        u.put("mobile", phone);
        u.put("nickname", "用户" + phone.substring(phone.length() - 4));
        u.put("name", u.getString("nickname"));
        u.put("portrait", null);
        u.put("img", null);
        u.put("level", "普通会员");
        u.put("money", "0");
        u.put("sex", null);
        u.put("birthday", null);
        synchronized (store) {
            store.add("users", u);
            store.codes.remove(phone);
        }
        return Backend.Answer.ok("注册成功", 2);
    }

    /**
     * A code sent with the request must be the one made for the phone; without one, a code must
     * at least have been made for the phone (the app checks it on its side before this call).
     */
    private String checkCode(String phone, String code) {
        String made = store.codeFor(phone);
        if (made == null) return "请先获取验证码";
        if (!code.isEmpty() && !code.equals(made)) return "验证码错误";
        return null;
    }

    /** The user whose account or mobile is the given string. */
    JSONObject findAccount(String account) {
        JSONObject u = store.find("users", "account", account);
        return u != null ? u : store.find("users", "mobile", account);
    }

    static JSONObject userOut(JSONObject u) {
        return Store.pick(u, "userId", "account", "mobile", "nickname", "name", "portrait", "img",
                "level", "money", "sex", "birthday");
    }
}
