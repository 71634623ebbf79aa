/*
 * Pairs a Class with its simple name, which is read once in the constructor and returned by
 * toString, so String.class shows as "String".
 */
package zennotec.launcher.orbitui.ui;

public final class ClassNameLabel{
    public final Class type;
    public final String simpleName;

    public ClassNameLabel(Class type){
        this.type = type;
        this.simpleName = type.getSimpleName();
    }

    @Override
    public final String toString(){
        return simpleName;
    }
}
