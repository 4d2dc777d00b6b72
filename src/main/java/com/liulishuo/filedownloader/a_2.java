package com.liulishuo.filedownloader;

/**
 * Every method is abstract. a(int), a(i_2), a(String) and b(int) return a_2, so calls can be
 * chained.
 */
public interface a_2 {
    c_2 a();

    a_2 a(int p0);

    a_2 a(i_2 p0);

    a_2 a(String p0);

    a_2 b(int p0);

    boolean b();

    int c();

    int d();

    String e();

    int f();

    int g();

    String h();

    boolean i();

    String j();

    String k();

    i_2 l();

    int m();

    long n();

    int o();

    long p();

    int q();

    byte r();

    boolean s();

    Throwable t();

    Object u();

    int v();

    int w();

    boolean x();

    boolean y();

    interface d_2 {
        void a();

        void c();

        void c_();
    }

    interface b_2 {
        x.a_2 A();

        boolean B();

        int C();

        void D();

        boolean E();

        void F();

        void G();

        void H();

        boolean I();

        boolean c(int p0);

        a_2 z();
    }

    interface a_3 {
        void a(a_2 p0);
    }

    interface c_2 {
        int a();
    }
}
