#!/usr/bin/env bash
# Wide compile check for the developers (not part of the test command): compiles src/main/java,
# src/pending/java and stubs/ together, Kotlin then Java, with no cap on the number of errors, and
# prints the errors counted by file and by folder.
#   scripts/wide_check.sh [OUT_DIR]        (default target/wide; give each parallel run its own)
# Needs one `mvn -q compile` (or generate-sources) first, for the AAR classes and the generated R.
# Full error lists: OUT_DIR/kotlin.log and OUT_DIR/javac.log; counts: OUT_DIR/summary.txt.
set -u
cd "$(dirname "$0")/.."
OUT=${1:-target/wide}
rm -rf "$OUT" && mkdir -p "$OUT/kotlin" "$OUT/java"
M2=~/.m2/repository
KV=2.2.21
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
fi
CP="target/classes:$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)"
KC=$(ls $M2/org/jetbrains/kotlin/{kotlin-compiler-embeddable,kotlin-stdlib,kotlin-script-runtime,kotlin-daemon-embeddable}/$KV/*-$KV.jar \
     $M2/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar \
     $M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.*/kotlinx-coroutines-core-jvm-*.jar \
     $M2/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar $M2/org/jetbrains/annotations/13.0/annotations-13.0.jar 2>/dev/null | paste -sd:)
SRC=${SRC:-"src/main/java src/pending/java stubs target/generated-sources/r"}
# Paths that the README lists as staying out of the build are skipped.
EXCL=$(sed -n '/^## First-commit files outside the build/,$p' README.md | grep -oE '^- `[^`]+`' | sed -E 's/^- `(.*)`/src\/pending\/java\/\1/')
keep() { grep -v -F -f <(printf '%s\n' $EXCL) || true; }
find $SRC \( -name '*.java' -o -name '*.kt' \) | keep > "$OUT/all-files.txt"
grep '\.java$' "$OUT/all-files.txt" > "$OUT/java-files.txt"
java -Xmx6g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -Xjvm-default=all-compatibility -cp "$CP" -d "$OUT/kotlin" @"$OUT/all-files.txt" > "$OUT/kotlin.log" 2>&1
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 --release 17 -d "$OUT/java" \
  -cp "$OUT/kotlin:$CP" @"$OUT/java-files.txt" > "$OUT/javac.log" 2>&1
python3 - "$OUT" <<'EOF'
import collections, os, re, sys
out = sys.argv[1]
errs = []
for line in open(os.path.join(out, "kotlin.log"), errors="replace"):
    m = re.match(r"(.*?\.(?:kt|java)):\d+:\d+: error:", line)
    if m: errs.append(os.path.relpath(m.group(1)))
for line in open(os.path.join(out, "javac.log"), errors="replace"):
    m = re.match(r"(.*?\.java):\d+: error:", line)
    if m: errs.append(os.path.relpath(m.group(1)))
by_file = collections.Counter(errs)
by_dir = collections.Counter(os.path.dirname(f) for f in errs)
with open(os.path.join(out, "summary.txt"), "w") as f:
    f.write("errors: %d in %d files (kotlin stage: %d)\n\n== by folder\n" % (
        len(errs), len(by_file), sum(1 for l in open(os.path.join(out, "kotlin.log"), errors="replace") if ": error:" in l)))
    for d, n in by_dir.most_common(): f.write("%6d %s\n" % (n, d))
    f.write("\n== by file\n")
    for p, n in by_file.most_common(): f.write("%6d %s\n" % (n, p))
print(open(os.path.join(out, "summary.txt")).read())
EOF
